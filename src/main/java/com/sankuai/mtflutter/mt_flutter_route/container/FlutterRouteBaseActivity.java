/*
 * Hosts Flutter pages in an Activity that takes its engine from RouteEngineManager instead of
 * building one, and registers itself with the ContainerManager as a container. onCreate reads the
 * PageConfig from the launching Intent and gets a page id, both before super.onCreate. onResume
 * finds the FlutterView and attaches it to the engine, and onPause detaches it. onDestroy reports
 * a cancelled result for the page's request code, and results from activities this one starts go
 * to the result dispatcher. RouteBuilder builds the Intents that launch this activity. When it is
 * the top container it also takes further pages as pageless routes.
 */
package com.sankuai.mtflutter.mt_flutter_route.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.metrics.i;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.config.RouteConstants;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Acting as a FlutterContainer lets the route config push pageless routes into this activity and
 * close it through closePage.
 */
public class FlutterRouteBaseActivity extends FlutterActivity implements i, FlutterContainer {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The URL becomes the Intent's data URI; page name and channel stay null unless set on the
     * returned builder.
     */
    public static RouteBuilder builderForUrl(@NonNull String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, patchRedirect, true, "1d2f42ca66a4525d19e7925ae3d9d46c", 4611686018427387904L)) {
            return (RouteBuilder) PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, "1d2f42ca66a4525d19e7925ae3d9d46c");
        }
        return new RouteBuilder(FlutterRouteBaseActivity.class).setUri(Uri.parse(url));
    }
    
    /**
     * Assigned by registerContainer in onCreate; it is checked against ContainerManager's top page
     * and passed along with pageless pushes.
     */
    private String pageId;
    /**
     * Read from the launching Intent, and replaced in onNewIntent only when the new Intent carries
     * extras.
     */
    private PageConfig pageConfig;
    /**
     * Looked up lazily on the first onResume, once the view hierarchy has been built by
     * super.onCreate.
     */
    private FlutterView flutterView;
    /**
     * Captured in providePlatformPlugin so getPlatformPlugin returns the instance FlutterActivity
     * created.
     */
    private PlatformPlugin platformPlugin;
    
    /**
     * Depth-first search in child order that returns the first FlutterView met, or null if the
     * tree has none; e.g. decor view, then content frame, then a FlutterView child is found on the
     * third level.
     */
    private FlutterView findFlutterView(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "2ae76a8283df004c02a0419417cd6a85", 4611686018427387904L)) {
            return (FlutterView) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "2ae76a8283df004c02a0419417cd6a85");
        }
        if (view instanceof FlutterView) {
            return (FlutterView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FlutterView ret = findFlutterView(((ViewGroup) view).getChildAt(i));
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "a8dfcba573db9545f389d45f64e5ec37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "a8dfcba573db9545f389d45f64e5ec37");
            return;
        }
        if (savedInstanceState != null) {
            // Restored state is unwrapped before super.onCreate reads it, the mirror of
            // wrapForSdk29 in onSaveInstanceState.
            BundleWrapper.unwrapForSdk29(savedInstanceState);
        }
        // Config and registration come before super.onCreate so they are set when FlutterActivity
        // calls back into overrides such as getBackgroundMode, which reads the page config.
        pageConfig = PageConfig.fromIntent(getIntent());
        pageId = RouteEngineManager.getInstance().getContainerManager().registerContainer(this);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cf2b081be59828720af0428b938ad56b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cf2b081be59828720af0428b938ad56b");
            return;
        }
        // The search runs once and is cached, before super.onResume, so the attach step below has
        // a view.
        if (flutterView == null) {
            flutterView = findFlutterView(getWindow().getDecorView());
        }
        super.onResume();
        // When ContainerManager says to skip binding, the view is neither attached here nor
        // detached in onPause.
        if (ContainerManager.shouldSkipViewBinding(this)) {
            return;
        }
        // Binding on resume and unbinding on pause moves the engine from RouteEngineManager to
        // whichever container is in the foreground.
        ContainerManager.attachFlutterView(flutterView, getFlutterEngine());
    }
    
    @Override
    public FlutterView getFlutterView(){
        return flutterView;
    }
    
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "41ca881848a8571adc75ad980729eab8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "41ca881848a8571adc75ad980729eab8");
            return;
        }
        super.onPause();
        if (ContainerManager.shouldSkipViewBinding(this)) {
            return;
        }
        ContainerManager.detachFlutterView(flutterView, getFlutterEngine());
        // After super.onPause the resumed state is sent again on the lifecycle channel, so Dart
        // still sees the app as active; onStop and onDestroy do the same after their super calls.
        if (getFlutterEngine() != null) {
            getFlutterEngine().getLifecycleChannel().appIsResumed();
        }
    }
    
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1d99a88a86e359a390e1b484fd4c8b85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1d99a88a86e359a390e1b484fd4c8b85");
            return;
        }
        super.onStop();
        if (getFlutterEngine() != null) {
            getFlutterEngine().getLifecycleChannel().appIsResumed();
        }
    }
    
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c22a4d1f89d3a73d207514241b20e1ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c22a4d1f89d3a73d207514241b20e1ac");
            return;
        }
        // Every destroy dispatches RESULT_CANCELED with no data for this page's request code, so a
        // caller still waiting gets an answer.
        RouteEngineManager.getInstance().getContainerManager().getResultDispatcher().dispatchResult(pageConfig.requestCode, Activity.RESULT_CANCELED, null);
        // The engine is fetched before super.onDestroy so it can still be signalled after the
        // activity tears down.
        FlutterEngine flutterEngine = getFlutterEngine();
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.getLifecycleChannel().appIsResumed();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "9e980ee1f5f2f22d4c37fdf6fc31a9a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "9e980ee1f5f2f22d4c37fdf6fc31a9a2");
            return;
        }
        super.onSaveInstanceState(bundle);
        // Wrapping follows super so the whole saved state, including what FlutterActivity wrote,
        // goes through wrapForSdk29.
        BundleWrapper.wrapForSdk29(bundle);
    }
    
    @Override
    public void onNewIntent(@NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, "90913f7afd065eefe6caef3ea694267d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, "90913f7afd065eefe6caef3ea694267d");
            return;
        }
        // An Intent with no extras keeps the current config, e.g. a bare relaunch of this
        // activity.
        if (intent.getExtras() != null) {
            pageConfig = PageConfig.fromIntent(intent);
        }
        super.onNewIntent(intent);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, "2ca5a757f8a585f7e4c78ec46d359e8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, "2ca5a757f8a585f7e4c78ec46d359e8f");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The payload is read from RESULT_DATA_KEY, a null Intent gives a null result, and
        // resultCode is passed on unchanged.
        Serializable result = data == null ? null : data.getSerializableExtra(RouteConstants.RESULT_DATA_KEY);
        RouteEngineManager.getInstance().getContainerManager().getResultDispatcher().dispatchResult(requestCode, resultCode, result);
        RouteLogger.logDebug("FlutterRouteBaseActivity: requestCode: " + requestCode + " - resultCode: " + resultCode + " - result: " + result);
    }
    
    @NonNull
    @Override
    public FlutterActivityLaunchConfigs.BackgroundMode getBackgroundMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cf2a8a924a7795ba168376389f8dc602", 4611686018427387904L)) {
            return (FlutterActivityLaunchConfigs.BackgroundMode) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cf2a8a924a7795ba168376389f8dc602");
        }
        FlutterActivityLaunchConfigs.BackgroundMode ret = super.getBackgroundMode();
        // A config whose opaque flag is true gets a transparent background; a null config or a
        // false flag keeps FlutterActivity's own mode.
        return getPageConfig() != null && getPageConfig().opaque ? FlutterActivityLaunchConfigs.BackgroundMode.transparent : ret;
    }
    
    /**
     * Left empty, so this activity registers nothing on the engine it receives.
     */
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }
    
    /**
     * Empty override, so FlutterActivity's own detach steps do not run against the engine from
     * RouteEngineManager.
     */
    @Override
    public void detachFromFlutterEngine() {
    }
    
    /**
     * With false, FlutterActivity does not bind the engine's activity-aware plugins to this
     * activity.
     */
    @Override
    public boolean shouldAttachEngineToActivity() {
        return false;
    }
    
    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "c71c2b4a45234f85afa78df54a131a48", 4611686018427387904L)) {
            return (FlutterEngine) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "c71c2b4a45234f85afa78df54a131a48");
        }
        // A non-null engine here stops FlutterActivity from creating its own; every instance
        // returns the one RouteEngineManager holds.
        return RouteEngineManager.getInstance().getFlutterEngine();
    }
    
    @NonNull
    @Override
    public RenderMode getRenderMode() {
        return RenderMode.texture;
    }
    
    @NonNull
    public Activity getHostActivity() {
        return this;
    }
    
    @Nullable
    @Override
    public PlatformPlugin providePlatformPlugin(@Nullable Activity activity, @NonNull FlutterEngine flutterEngine) {
        if (PatchProxy.isSupport(new Object[]{activity, flutterEngine}, this, patchRedirect, false, "5578f6cfd77704e22974e339cc306add", 4611686018427387904L)) {
            return (PlatformPlugin) PatchProxy.accessDispatch(new Object[]{activity, flutterEngine}, this, patchRedirect, false, "5578f6cfd77704e22974e339cc306add");
        }
        return (platformPlugin = super.providePlatformPlugin(activity, flutterEngine));
    }
    
    @Override
    public String getPageId() {
        return pageId;
    }
    
    @Override
    @NonNull
    public Object getAppComponent() {
        return getHostActivity();
    }
    
    @Override
    public PageConfig getPageConfig() {
        return pageConfig;
    }
    
    @Override
    public void closePage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d338affc4a72cd7525d3b95d25cb5581", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d338affc4a72cd7525d3b95d25cb5581");
            return;
        }
        finish();
    }
    
    @Override
    public PlatformPlugin getPlatformPlugin() {
        return platformPlugin;
    }
    
    @Override
    public boolean acceptingPagelessRoutes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c89e889c1ac27b1589f9d1607b6c922e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c89e889c1ac27b1589f9d1607b6c922e");
        }
        // All three must hold: the activity is not finishing, RouteEngineManager tracks this one
        // as its current activity, and ContainerManager reports this page id as the top; e.g.
        // after finish() the first check alone returns false.
        return !isFinishing()
                && RouteEngineManager.getInstance().getActivity() == this
                && RouteEngineManager.getInstance().getContainerManager().isTopPage(getPageId());
    }
    
    @Override
    public void pushPagelessRoute(PageConfig pageConfig) {
        if (PatchProxy.isSupport(new Object[]{pageConfig}, this, patchRedirect, false, "86d511ebb499fd01f0b7959f20f52f34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageConfig}, this, patchRedirect, false, "86d511ebb499fd01f0b7959f20f52f34");
            return;
        }
        // ContainerManager records the new page under this container's page id.
        RouteEngineManager.getInstance().getContainerManager().pushPagelessRoute(pageConfig, getPageId());
    }
    
    @Override
    public Map<String, Object> getTags(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, "e913706b74a95c6ed02dbd2b60a9f3ac", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, "e913706b74a95c6ed02dbd2b60a9f3ac");
        }
        // A fresh map per call, empty when there is no page config.
        final Map<String, Object> ret = new HashMap<>();
        PageConfig pageConfig = getPageConfig();
        if (pageConfig != null) {
            ret.put("flutterPageName", pageConfig.pageName);
            // flapId is added only when params hold a flap_id key and the device runs KitKat or
            // later, the level where java.util.Objects is available.
            if (pageConfig.params != null && pageConfig.params.containsKey("flap_id") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ret.put("flapId", Objects.requireNonNull(pageConfig.params.get("flap_id")));
            }
        }
        return ret;
    }
    
    /**
     * Collects launch parameters and turns them into an explicit Intent for pageClass; setters
     * return this for chaining, and unset fields stay null, or 0 for requestCode.
     */
    public static class RouteBuilder {
        public static ChangeQuickRedirect patchRedirect;
        private Class<? extends FlutterRouteBaseActivity> pageClass;
        private String pageName;
        private String channel;
        private Uri uri;
        private Serializable data;
        private int requestCode;
    
        public RouteBuilder(@NonNull Class<? extends FlutterRouteBaseActivity> clazz) {
            if (PatchProxy.isSupport(new Object[]{clazz}, this, patchRedirect, false, "912bb0e4ec256439f422678daa2cceda", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{clazz}, this, patchRedirect, false, "912bb0e4ec256439f422678daa2cceda");
                return;
            }
            pageClass = clazz;
        }
    
        public RouteBuilder setPageName(final String pageName) {
            this.pageName = pageName;
            return this;
        }
    
        public RouteBuilder setChannel(final String channel) {
            this.channel = channel;
            return this;
        }
    
        public RouteBuilder setUri(@NonNull final Uri uri) {
            this.uri = uri;
            return this;
        }
    
        public RouteBuilder setData(Serializable data) {
            this.data = data;
            return this;
        }
        
        public RouteBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    
        @NonNull
        public Intent toIntent(@NonNull Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "99ece84ee23df66e2d3773dc7442e16d", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "99ece84ee23df66e2d3773dc7442e16d");
            }
            // mtf_page, mtf_channel and the request code are always put, even when null or 0,
            // while the URI and data are added only when set.
            Intent intent = new Intent(context, pageClass)
                    .putExtra("mtf_page", pageName)
                    .putExtra("mtf_channel", channel)
                    .putExtra(RouteConstants.REQUEST_CODE_KEY, requestCode);
            if (uri != null) {
                intent.setData(uri);
            }
            if (data != null) {
                intent.putExtra(RouteConstants.DATA_KEY, data);
            }
            return intent;
        }
    }
}
