/*
 * Hosts one Flutter route page inside a FlutterFragmentActivity, and uses the engine held by
 * RouteEngineManager instead of owning one. IntentBuilder packs the page name, channel, request
 * code, URI and serializable data into an Intent. onCreate turns that Intent into a PageConfig
 * before the superclass builds the fragment, and createFlutterFragment copies the config into a
 * FlutterRouteFragment. Queries for the page id, FlutterView and platform plugin are forwarded to
 * that fragment. Activity results, and a final cancel on destroy, go to the container manager's
 * result dispatcher under the request code.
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
import android.support.v4.app.Fragment;

import com.meituan.metrics.TagsProvider;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FlutterRouteFragmentActivity extends FlutterFragmentActivity implements TagsProvider, FlutterContainer {

    private PageConfig pageConfig;

    private FlutterRouteFragment flutterRouteFragment;

    /**
     * Collects launch arguments. requestCode stays 0 unless it is set. Page name and channel are
     * always written as extras, even when null, while uri and data are added only when non-null.
     */
    public static class IntentBuilder {
        private Class<? extends FlutterRouteFragmentActivity> targetClass;
        private Uri uri;
        private String pageName;
        private String channelName;
        private Serializable data;
        private int requestCode;

        public IntentBuilder(@NonNull Class<? extends FlutterRouteFragmentActivity> targetClass) {
            this.targetClass = targetClass;
        }

        public IntentBuilder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public IntentBuilder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public IntentBuilder setUri(@NonNull Uri uri) {
            this.uri = uri;
            return this;
        }

        public IntentBuilder setData(Serializable data) {
            this.data = data;
            return this;
        }

        public IntentBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }


        @NonNull
        public Intent toIntent(@NonNull Context context) {

            Intent intent = new Intent(context, targetClass)
                    .putExtra("mtf_page", pageName)
                    .putExtra("mtf_channel", channelName)
                    .putExtra("requestCode", requestCode);

            if (uri != null) {
                intent.setData(uri);
            }

            if (data != null) {
                intent.putExtra("data", data);
            }

            return intent;
        }
    }

    public static IntentBuilder withContainerUrl(@NonNull String containerUrl) {
        return new IntentBuilder(FlutterRouteFragmentActivity.class)
                .setUri(Uri.parse(containerUrl));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // State saved here was wrapped by BundleWrapper.wrapForSdk29 in onSaveInstanceState, so it
        // is unwrapped before the superclass restores from it.
        if (savedInstanceState != null) {
            BundleWrapper.unwrapForSdk29(savedInstanceState);
        }
        // pageConfig must be set before super.onCreate, because the superclass creates the
        // fragment through createFlutterFragment, which reads it.
        pageConfig = PageConfig.fromIntent(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Reports RESULT_CANCELED with no data for this page's request code every time the
        // activity is destroyed. It relies on onCreate having set pageConfig.
        RouteEngineManager.getInstance().getContainerManager().getResultDispatcher().dispatchResult(pageConfig.requestCode, Activity.RESULT_CANCELED, null);
        super.onDestroy();
    }

    /**
     * The field is filled only by createFlutterFragment. After recreation the fragment manager
     * restores the fragment without calling it, so the fragment is looked up by the
     * "flutter_fragment" tag and cached. Returns null if no fragment of this type is attached.
     */
    private FlutterRouteFragment getFlutterRouteFragment() {
        if (flutterRouteFragment == null) {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag("flutter_fragment");
            if (fragment instanceof FlutterRouteFragment) {
                flutterRouteFragment = (FlutterRouteFragment) fragment;
            }
        }
        return flutterRouteFragment;
    }

    @NonNull
    @Override
    public FlutterFragment createFlutterFragment() {
        // The URI is taken straight from the launching intent, while channel, page name, request
        // code and data come from pageConfig.
        flutterRouteFragment = new FlutterRouteFragment.FragmentBuilder(FlutterRouteFragment.class)
                .setUri(getIntent().getData())
                .setChannel(pageConfig.channel)
                .setPageName(pageConfig.pageName)
                .setRequestCode(pageConfig.requestCode)
                .setData(pageConfig.data)
                .build();
        return flutterRouteFragment;
    }

    @Override
    public FlutterView getFlutterView() {
        FlutterRouteFragment flutterRouteFragment = getFlutterRouteFragment();
        if (flutterRouteFragment != null) {
            return flutterRouteFragment.getFlutterView();
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BundleWrapper.wrapForSdk29(outState);
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        // A new intent without extras keeps the current config, so a bare relaunch does not wipe
        // the page name and request code.
        if (intent.getExtras() != null) {
            pageConfig = PageConfig.fromIntent(intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is read from the "resultData" extra. A null Intent yields a null result,
        // which is still dispatched with the codes.
        Serializable result = null;
        if (data != null) {
            result = data.getSerializableExtra("resultData");
        }
        RouteEngineManager.getInstance().getContainerManager().getResultDispatcher().dispatchResult(requestCode, resultCode, result);
        RouteLogger.logDebug("MTFlutterFragmentActivity: requestCode: " + requestCode + " - resultCode: " + resultCode + " - result: " + result);
    }

    @NonNull
    @Override
    public FlutterActivityLaunchConfigs.BackgroundMode getBackgroundMode() {
        FlutterActivityLaunchConfigs.BackgroundMode backgroundMode = super.getBackgroundMode();
        // Returns transparent when a config exists and its opaque flag is true; otherwise the
        // superclass's mode is kept.
        return getPageConfig() != null && getPageConfig().opaque ? FlutterActivityLaunchConfigs.BackgroundMode.transparent : backgroundMode;
    }


    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    @Override
    public void detachFromFlutterEngine() {

    }

    /**
     * Because this and shouldDestroyEngineWithHost return false, the shared engine is neither
     * attached to nor destroyed with this activity, so it outlives each page.
     */
    @Override
    public boolean shouldAttachEngineToActivity() {
        return false;
    }

    @NonNull
    @Override
    public Activity getAppComponent() {
        return this;
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        return false;
    }

    @NonNull
    @Override
    public RenderMode getRenderMode() {
        return RenderMode.texture;
    }

    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        // Every instance returns the same engine from RouteEngineManager rather than building a
        // new one.
        return RouteEngineManager.getInstance().getFlutterEngine();
    }

    @Override
    public String getPageId() {
        // Returns null while no FlutterRouteFragment is attached.
        FlutterRouteFragment flutterRouteFragment = getFlutterRouteFragment();
        if (flutterRouteFragment != null) {
            return flutterRouteFragment.getPageId();
        }
        return null;
    }

    @Override
    public PageConfig getPageConfig() {
        return pageConfig;
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public PlatformPlugin getPlatformPlugin()
    {
        FlutterRouteFragment fragment = getFlutterRouteFragment();
        if (fragment != null) {
            return fragment.getPlatformPlugin();
        }
        return null;
    }

    @Override
    public boolean acceptingPagelessRoutes() {
       // All four conditions must hold: the activity is not finishing, a fragment is attached,
       // this is the activity RouteEngineManager currently tracks, and its page id is the
       // container manager's top page. The checks stop at the first false.
       return !isFinishing() && getFlutterRouteFragment() != null && RouteEngineManager.getInstance().getActivity() == this && RouteEngineManager.getInstance().getContainerManager().isTopPage(getPageId());
    }

    @Override
    public void pushPagelessRoute(PageConfig pageConfig) {
        // The new route is registered under this page's id, which ties it to the current page.
        RouteEngineManager.getInstance().getContainerManager().pushPagelessRoute(pageConfig, getPageId());
    }

    @Override
    public Map<String, Object> getTags(String nextPageName) {
        //用于获取埋点相关内容
        Map<String, Object> tags = new HashMap<>();
        PageConfig pageConfig = getPageConfig();
        if(pageConfig != null) {
            tags.put("flutterPageName",pageConfig.pageName);
            if(pageConfig.params != null) {
                // flapId is added only when params contain "flap_id" and the SDK is at least
                // KitKat, since java.util.Objects exists from API 19. requireNonNull throws if the
                // key maps to null.
                if(pageConfig.params.containsKey("flap_id") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    tags.put("flapId",Objects.requireNonNull(pageConfig.params.get("flap_id")));
                }
            }
        }
        return tags;
    }

    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        // Any exception from the superclass's splash lookup is printed and treated as no splash
        // screen.
        try {
            return super.provideSplashScreen();
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
