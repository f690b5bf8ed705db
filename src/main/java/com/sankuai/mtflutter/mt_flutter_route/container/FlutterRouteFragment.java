/*
 * Hosts a Flutter page inside an Android support fragment that takes its engine from
 * RouteEngineManager instead of building one. The nested FragmentBuilder packs page name, channel
 * or Uri, data and request code into a Bundle, and setArguments turns that Bundle into the
 * PageConfig read by getPageConfig and getTags. onCreate registers the fragment once with the
 * container manager to get its pageId. onResume, onPause, onHiddenChanged and setUserVisibleHint
 * report visibility of the located FlutterView to ContainerManager. Pageless-route calls are
 * passed on only when the host activity is a FlutterRouteFragmentActivity.
 */
package com.sankuai.mtflutter.mt_flutter_route.container;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.metrics.MetricsTagsProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements FlutterContainer so the container manager can query page id, config, view and
 * platform plugin, and MetricsTagsProvider so metrics records carry the page name and flap id.
 */
public class FlutterRouteFragment extends FlutterFragment implements MetricsTagsProvider, FlutterContainer {

    /**
     * Static slot read by each PatchProxy.isSupport check in this class; when a check passes, the
     * method hands its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled lazily in onResume by searching the fragment's view tree; it stays null until a view
     * exists, and the visibility calls receive whatever value it holds at that moment.
     */
    private FlutterView flutterView;
    /**
     * Set from registerContainer in onCreate, so getPageId returns null before the first onCreate.
     */
    private String pageId;
    /**
     * Rebuilt on every setArguments call; null when the arguments are null or empty.
     */
    private PageConfig pageConfig;
    /**
     * Cached from providePlatformPlugin so getPlatformPlugin hands back the same instance.
     */
    private PlatformPlugin platformPlugin;

    /**
     * Keeps onCreate from registering twice; onDestroy clears it, so a fragment created again
     * after destruction registers again.
     */
    public boolean engineRegistered = false;

    /**
     * A public no-argument constructor is required, because FragmentBuilder.build creates
     * instances through getDeclaredConstructor().newInstance() and Android recreates fragments the
     * same way.
     */
    public FlutterRouteFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "1c722195536d3c34e197cceb701b6927", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "1c722195536d3c34e197cceb701b6927");
        }
    }

    /**
     * Returns the host through resolveActivity, so the value is whatever getActivity gives at call
     * time.
     */
    @NonNull
    @Override
    public Object getAppComponent() {
        return resolveActivity();
    }

    /**
     * Build a FlutterRouteFragment.
     *
     * @param pageName The name of the flutter page.
     * @return Builder for a FlutterRouteFragment
     */
    public static FragmentBuilder newBuilder(@NonNull String pageName) {
        // Example: newBuilder("home").build() yields a fragment whose arguments hold mtf_page
        // "home", a null mtf_channel and requestCode 0, since no Uri or data was set.
        if (PatchProxy.isSupport(new Object[]{pageName}, null, changeQuickRedirect, true,
                "97c6879b8f585675c003a5861613bad1", 4611686018427387904L)) {
            return (FragmentBuilder) PatchProxy.accessDispatch(new Object[]{pageName}, null, changeQuickRedirect, true,
                    "97c6879b8f585675c003a5861613bad1");
        }
        return new FragmentBuilder(FlutterRouteFragment.class).setPageName(pageName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "08cb9a619a099b20a7e99126b1c31d00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "08cb9a619a099b20a7e99126b1c31d00");
            return;
        }
        super.onCreate(savedInstanceState);
        // FIXME: find a better way to get pageId.
        if (!engineRegistered) {
            // registerContainer returns the id under which this container is known; it is kept as
            // pageId for getPageId.
            pageId = RouteEngineManager.getInstance().getContainerManager().registerContainer(this);
            engineRegistered = true;
        }
    }

    /**
     * Depth-first search in child order that returns the first FlutterView found, or null.
     * Example: a root holding children [group A containing FlutterView X, FlutterView Y] returns
     * X, because A is searched fully before Y is reached.
     */
    private FlutterView findFlutterView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "a5c0744a87eec217c4fe28520479d904", 4611686018427387904L)) {
            return (FlutterView) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "a5c0744a87eec217c4fe28520479d904");
        }
        if (view instanceof FlutterView) {
            return (FlutterView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                FlutterView res = findFlutterView(vg.getChildAt(i));
                if (res != null) {
                    return res;
                }
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "dc8ec3e8e54c660af0e28b04e9b9e9db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "dc8ec3e8e54c660af0e28b04e9b9e9db");
            return;
        }
        // Locate the FlutterView in this fragment's view hierarchy
        if (flutterView == null && getView() != null) {
            // Searched only while flutterView is still null and a view exists, so the first
            // FlutterView found is kept for all later resumes.
            flutterView = findFlutterView(getView());
        }
        super.onResume();
        // When the manager says to ignore lifecycle for this container, the visibility report is
        // skipped, although super.onResume has already run.
        if (ContainerManager.shouldIgnoreLifecycle(this)) {
            return;
        }
        // Visible means both not hidden and a true user-visible hint; either one alone prevents
        // the report.
        if (!isHidden() && getUserVisibleHint()) {
            ContainerManager.onViewVisible(flutterView, getFlutterEngine());
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "5421f8a46c26ca5848c1f064dfc30dcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "5421f8a46c26ca5848c1f064dfc30dcb");
            return;
        }
        super.onPause();
        // Mirrors onResume: the same ignore check and the same hidden and hint conditions decide
        // whether the view is reported invisible.
        if (ContainerManager.shouldIgnoreLifecycle(this)) {
            return;
        }
        if (!isHidden() && getUserVisibleHint()) {
            ContainerManager.onViewInvisible(flutterView, getFlutterEngine());
            // getFlutterEngine can return null here, so the lifecycle channel is reached only
            // through this check.
            if (getFlutterEngine() != null) {
                getFlutterEngine().getLifecycleChannel().appIsResumed();
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "e30d27d2d2f8036e1fdd01a47e223ebf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "e30d27d2d2f8036e1fdd01a47e223ebf");
            return;
        }
        super.onStop();
        // Runs on every stop regardless of the ignore check or visibility, sending appIsResumed on
        // the engine's lifecycle channel whenever an engine is present.
        if (getFlutterEngine() != null) {
            getFlutterEngine().getLifecycleChannel().appIsResumed();
        }
    }

    @Override
    public FlutterView getFlutterView() {
        // Null until onResume has found a view, so callers must handle null.
        return flutterView;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "f4a880a5c4f3b3a08e5af8a6b1a7db5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "f4a880a5c4f3b3a08e5af8a6b1a7db5e");
            return;
        }
        super.onDestroy();
        // Only the registration flag is reset; pageId keeps its value.
        engineRegistered = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "452cd9e7742d4f6ebb0657eb50ecdf29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "452cd9e7742d4f6ebb0657eb50ecdf29");
            return;
        }
        // The container manager and the view hear about the change before the superclass handles
        // it.
        dispatchHiddenChanged(hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * Shared by onHiddenChanged and setUserVisibleHint; the latter passes the negated visibility,
     * so both paths end in the same notifications.
     */
    public void dispatchHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "7af6e2093f6d6820e2c5b4942ee19f3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "7af6e2093f6d6820e2c5b4942ee19f3d");
            return;
        }
        RouteLogger.logDebug("onHiddenChangedNotify - hidden: " + hidden);
        // Nothing is sent while the fragment is not added, such as when a visibility hint arrives
        // before it is attached.
        if (isAdded()) {
            // The manager is told first, then the view is reported visible or invisible to match
            // the new hidden state.
            RouteEngineManager.getInstance().getContainerManager().notifyHiddenChanged(this, hidden);
            if (hidden) {
                ContainerManager.onViewInvisible(flutterView, getFlutterEngine());
            } else {
                ContainerManager.onViewVisible(flutterView, getFlutterEngine());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "cfd0024fa7d7ab8442cb094117f1bda1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "cfd0024fa7d7ab8442cb094117f1bda1");
            return;
        }
        // Example: isVisibleToUser true dispatches hidden false, which reports the view visible if
        // the fragment is added.
        dispatchHiddenChanged(!isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false,
                "ab97b20000482bff58912b622d28f4be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false,
                    "ab97b20000482bff58912b622d28f4be");
            return;
        }
        super.setArguments(args);

        // An empty Bundle is treated like null, leaving pageConfig null and getTags with an empty
        // map.
        if (args != null && !args.isEmpty()) {
            pageConfig = PageConfig.fromBundle(args);
        } else {
            pageConfig = null;
        }
    }

    @Override
    @Nullable
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "06731065d37925689933a833718ec600", 4611686018427387904L)) {
            return (FlutterEngine) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "06731065d37925689933a833718ec600");
        }
        // Each instance asks RouteEngineManager for its engine rather than creating one here.
        return RouteEngineManager.getInstance().getFlutterEngine();
    }

    @Override
    @NonNull
    public RenderMode getRenderMode() {
        // Texture mode draws Flutter into a TextureView, which layers with other views and moves
        // with fragment transitions.
        return RenderMode.texture;
    }

    @Override
    @Nullable
    public PlatformPlugin providePlatformPlugin(
            @Nullable Activity activity, @NonNull FlutterEngine flutterEngine
    ) {
        if (PatchProxy.isSupport(new Object[]{activity, flutterEngine}, this, changeQuickRedirect, false,
                "ea36f5d28aea21ebe60aae30ecd531b3", 4611686018427387904L)) {
            return (PlatformPlugin) PatchProxy.accessDispatch(new Object[]{activity, flutterEngine}, this,
                    changeQuickRedirect, false,
                    "ea36f5d28aea21ebe60aae30ecd531b3");
        }
        // The plugin built by the superclass is kept so getPlatformPlugin can return it later.
        platformPlugin = super.providePlatformPlugin(activity, flutterEngine);
        return platformPlugin;
    }

    // Intentionally empty.
    @Override
    public void detachFromFlutterEngine() {
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public PageConfig getPageConfig() {
        return pageConfig;
    }

    @NonNull
    public Activity resolveActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "8520b4f06b0e6cf4c5a1792542509622", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "8520b4f06b0e6cf4c5a1792542509622");
        }
        // Used by getAppComponent; returns the activity hosting the fragment at call time.
        return getActivity();
    }

    @Override
    public void closePage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "6968bf28f9a72efdf13030d8be922d64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "6968bf28f9a72efdf13030d8be922d64");
            return;
        }
        // Closing finishes the whole host activity rather than removing just this fragment; when
        // detached, nothing happens.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public PlatformPlugin getPlatformPlugin() {
        return platformPlugin;
    }


    /**
     * 告诉当前容器是否接受 PagelessRoute
     *
     * @return 是否接受 PagelessRoute
     */
    @Override
    public boolean acceptingPagelessRoutes() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "e8d5bb3c454e81eaf9f2c292753680ca", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "e8d5bb3c454e81eaf9f2c292753680ca");
        }
        // Only a FlutterRouteFragmentActivity host is asked; any other host yields false.
        if (getActivity() instanceof FlutterRouteFragmentActivity) {
            return ((FlutterRouteFragmentActivity) getActivity()).acceptingPagelessRoutes();
        } else {
            return false;
        }
    }

    /**
     * 将当前页面的路由消息转发到其他 flutter
     *
     * @param config 当前页面参数
     */
    @Override
    public void pushPagelessRoute(PageConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false,
                "97567d1538a527429bfc1bafc78a962b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false,
                    "97567d1538a527429bfc1bafc78a962b");
            return;
        }
        // Hosts of any other type drop the config without a call.
        if (getActivity() instanceof FlutterRouteFragmentActivity) {
            ((FlutterRouteFragmentActivity) getActivity()).pushPagelessRoute(config);
        }
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        // Returning false keeps this fragment from attaching the engine it gets from
        // RouteEngineManager to its activity.
        return false;
    }

    @Override
    public Map<String, Object> getTags(String monitorType) {
        if (PatchProxy.isSupport(new Object[]{monitorType}, this, changeQuickRedirect, false,
                "16eb5c958e43f93740bcce37407ad893", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{monitorType}, this,
                    changeQuickRedirect, false,
                    "16eb5c958e43f93740bcce37407ad893");
        }
        // Example: pageName "order" with params {flap_id: "x1"} gives {flutterPageName: "order",
        // flapId: "x1"}; with no pageConfig the map stays empty.
        Map<String, Object> tags = new HashMap<>();
        PageConfig pageConfig = getPageConfig();
        if (pageConfig != null) {
            tags.put("flutterPageName", pageConfig.pageName);
            if (pageConfig.params != null && pageConfig.params.containsKey("flap_id")) {
                tags.put("flapId", pageConfig.params.get("flap_id"));
            }
        }
        return tags;
    }

    /**
     * Collects page settings with chained setters and turns them into the argument Bundle of a new
     * fragment of the chosen class.
     */
    public static class FragmentBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The class actually instantiated by build, so subclasses of FlutterRouteFragment can
         * reuse this builder.
         */
        private Class<? extends FlutterRouteFragment> fragmentClass;

        private String pageName;
        private String channel;
        private Uri uri;
        /**
         * Defaults to 0 and is written into the Bundle even when never set.
         */
        private int requestCode;
        private Serializable data;

        /**
         * Constructs a {@code FragmentBuilder} that is configured to construct an instance of
         * {@code fragmentClass}.
         */
        public FragmentBuilder(@NonNull Class<? extends FlutterRouteFragment> fragmentClass) {
            if (PatchProxy.isSupport(new Object[]{fragmentClass}, this, changeQuickRedirect, false,
                    "460320f436c1fd01ffd0f7927687e208", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{fragmentClass}, this, changeQuickRedirect, false,
                        "460320f436c1fd01ffd0f7927687e208");
                return;
            }
            this.fragmentClass = fragmentClass;
        }

        public FragmentBuilder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public FragmentBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public FragmentBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public FragmentBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public FragmentBuilder setData(Serializable data) {
            this.data = data;
            return this;
        }

        @NonNull
        public Bundle toBundle() {

            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                    "0902b8bd61d4f700768c6219af7f5002", 4611686018427387904L)) {
                return (Bundle) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                        "0902b8bd61d4f700768c6219af7f5002");
            }
            Bundle bundle;
            // A Uri takes priority: when set, pageName and channel are ignored and the Bundle
            // comes from PageConfig.uriToBundle, with data and requestCode added on top.
            if (uri != null) {
                bundle = PageConfig.uriToBundle(uri);
            } else {
                bundle = new Bundle();
                bundle.putString("mtf_page", pageName);
                bundle.putString("mtf_channel", channel);
            }
            if (data != null) {
                // Data is added only when set, under the key "data", so a missing value never
                // overwrites an entry from the Uri Bundle.
                bundle.putSerializable("data", data);
            }
            bundle.putInt("requestCode", requestCode);
            return bundle;
        }

        public <T extends FlutterRouteFragment> T build() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                    "27bfbb54d3a44a6c208641bdd578f07a", 4611686018427387904L)) {
                return (T) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                        "27bfbb54d3a44a6c208641bdd578f07a");
            }
            try {
                //noinspection unchecked
                T frag = (T) fragmentClass.getDeclaredConstructor().newInstance();
                // setArguments parses the Bundle at once, so the new fragment has its PageConfig
                // before it is attached.
                frag.setArguments(toBundle());
                return frag;
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate FlutterRouteFragment");
            }
        }
    }
}
