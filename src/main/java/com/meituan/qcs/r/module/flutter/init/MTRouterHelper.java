/*
 * Wires the Flutter route engine into the host app. A caller fills a Builder, turns it into an
 * MTRouteConfig with create(), and passes that to initMTRouter. initMTRouter hands
 * RouteEngineManager a RouteConfigProvider that supplies app identity, chooses when the engine
 * starts, and opens or closes Flutter containers. It also subscribes to HornConfigManager so that
 * the enableFlutterEngineNow preference, which whenEngineStart reads, follows remote config. The
 * getters at the bottom read the current page name, a rendered bitmap and the current activity
 * from the same RouteEngineManager singleton, so they only return real values once the engine
 * exists.
 */
package com.meituan.qcs.r.module.flutter.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dianping.networklog.NetworkLogWriter;
import com.meituan.android.common.channel.ChannelReader;
import com.meituan.metrics.MetricsClient;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.flutter.constans.Constans;
import com.meituan.qcs.r.module.flutter.router.PageRouter;
import com.meituan.qcs.r.module.flutter.utils.FlutterConfigUtils;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.dart_exception_monitor.AppInfoProvider;
import com.sankuai.dart_exception_monitor.DeviceInfo;
import com.sankuai.mtflutter.mt_flutter_route.config.RouteConfigProvider;
import com.sankuai.mtflutter.mt_flutter_route.container.FlutterContainer;
import com.sankuai.mtflutter.mt_flutter_route.container.PageConfig;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the route config and the app-info object built during initMTRouter; the route engine
 * itself lives in the RouteEngineManager singleton, not here.
 */
public class MTRouterHelper {

    /**
     * PatchProxy receives this static with every guarded call below; when PatchProxy.isSupport
     * reports a dispatch, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "MTRouterHelper";
    /**
     * Used as the first CarrierLogger argument for every engine-lifecycle log line, so those
     * entries can be filtered together.
     */
    private static final String ENGINE_TYPE = "flutter_engine";

    /**
     * Built from the application and dartConfig in initMTRouter; nothing else in this class reads
     * it after that.
     */
    private DeviceInfo mEnvironment;

    private AppInfoProvider dartConfig;

    /**
     * Kept so that the provider's isDebug reads the latest config passed to initMTRouter, while
     * the provider's other getters read the config captured when it was created.
     */
    private MTRouteConfig mtRouteConfig;

    /**
     * Must run before the getters below can return anything but null or an empty string, because
     * it is what registers the provider with RouteEngineManager.
     */
    public void initMTRouter(MTRouteConfig config) {
        // When PatchProxy.isSupport reports a dispatch for this method, the call goes to
        // PatchProxy.accessDispatch and the rest of the body is skipped; many methods in this
        // class open with the same guard.
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "41bd2d145261cb619bafa19ee27d70c8", 4611686018427387904L)) { PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "41bd2d145261cb619bafa19ee27d70c8"); return; }
        // A null config is rejected at once, because every provider getter dereferences it later,
        // when the engine asks for values.
        if (config == null) {
            throw new NullPointerException("MTRouteConfig must not be null");
        }
        mtRouteConfig = config;

        // dartConfig has to exist before DeviceInfo is built, because DeviceInfo takes it as an
        // argument.
        dartConfig = createDartConfig(config);
        mEnvironment = new DeviceInfo(config.application, dartConfig);
        // Marks the metrics step right before engine setup; the matching "flutter-engine-created"
        // step is recorded inside getDartEntryPoint.
        MetricsClient.getInstance().recordStep("flutter-engine-start");
        // The anonymous provider reads config lazily, so values are taken at the moment the engine
        // asks for them, not copied now.
        RouteEngineManager.getInstance().initialize(new RouteConfigProvider() {
            @Override
            public boolean allowsPagelessNavigation() {
                // Returning true lets the engine accept pageless routes; openContainer still
                // checks FlutterConfigUtils.pagelessEnable() before it uses one.
                return true;
            }

            @NonNull
            @Override
            public Context getApplicationContext() {
                return config.application;
            }

            @Override
            public int getAppId() {
                return config.raptorId;
            }

            @NonNull
            @Override
            public String getMetricsToken() {
                return config.metricsToken;
            }

            @NonNull
            @Override
            public String getPerfAppName() {
                return config.perfAppName;
            }

            @NonNull
            @Override
            public String getAppName() {
                // The app name given to the route engine is always an empty string; perfAppName
                // goes through getPerfAppName instead.
                return "";
            }

            @Nullable
            @Override
            public String getUuid() {
                return config.uuid;
            }

            @Nullable
            @Override
            public String getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "654e8f934ffcb22f8c37d363f52d57e5", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "654e8f934ffcb22f8c37d363f52d57e5"); }
                // Read on each call, so the id follows the currently logged-in profile rather than
                // the profile at init time.
                return UserManagerImpl.getInstance().getUserProfile().getUserId();
            }

            @NonNull
            @Override
            public DartExecutor.DartEntrypoint getDartEntryPoint() {
                // Runs when the engine asks for its entry point. If an engine already exists, it
                // attaches a fresh lifecycle listener, so each call with an engine present adds
                // one more listener. Each listener removes itself in onEngineWillDestroy.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b973a3d7c5d443a92a753a199bc5937", 4611686018427387904L)) { return (DartExecutor.DartEntrypoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b973a3d7c5d443a92a753a199bc5937"); }
                CarrierLogger.log(ENGINE_TYPE, "add listener", "pre");
                MetricsClient.getInstance().recordStep("flutter-engine-created");
                if (RouteEngineManager.getInstance().getFlutterEngine() != null) {
                    FlutterEngine.EngineLifecycleListener listener = createEngineListener();
                    CarrierLogger.log(ENGINE_TYPE, "add listener", "engine: " + RouteEngineManager.getInstance().getFlutterEngine() + ", listener: " + listener);
                    RouteEngineManager.getInstance().getFlutterEngine().addEngineLifecycleListener(listener);
                }
                // The default entry point is returned whether or not a listener was attached.
                return DartExecutor.DartEntrypoint.createDefault();
            }

            @Nullable
            @Override
            public String[] getDartVmArgs() {
                // An empty array, not null, so no extra VM flags are passed.
                return new String[0];
            }

            @Override
            public void openContainer(@NonNull Context context, @NonNull String url, @Nullable Object data, int requestCode) {
                if (PatchProxy.isSupport(new Object[]{context, url, data, new Integer(requestCode)}, this, changeQuickRedirect, false, "b714a3b3e858b934fe8af5be2637733e", 4611686018427387904L)) { PatchProxy.accessDispatch(new Object[]{context, url, data, new Integer(requestCode)}, this, changeQuickRedirect, false, "b714a3b3e858b934fe8af5be2637733e"); return; }
                Logger.log("LifeCycle", "open container url: " + url + ", pageless enable: " + FlutterConfigUtils.pagelessEnable());
                CarrierLogger.log("MTRouterHelper", "LifeCycle", "open container url: " + url + ", pageless enable: " + FlutterConfigUtils.pagelessEnable());
                // 无栈路由跳转
                if (FlutterConfigUtils.pagelessEnable() && Constans.FlutterPageNames.pageNames.contains(getRouteName(url))) {
                    // Only Serializable data goes to the pageless route; any other object becomes
                    // null params here, although the fallback below may still use it.
                    Serializable params = null;
                    if (data instanceof Serializable) {
                        params = (Serializable) data;
                    }
                    // Prefers the engine's current pageless container; if there is none, the
                    // calling context is used when it is itself a FlutterContainer that already
                    // has a page id.
                    FlutterContainer container = RouteEngineManager.getInstance().getPagelessRoute();
                    if (container == null && context instanceof FlutterContainer) {
                        FlutterContainer curContainer = (FlutterContainer) context;
                        // A container without a page id is not used as a push target, so the flow
                        // drops to the URL fallback.
                        if (curContainer.getPageId() != null) {
                            CarrierLogger.log("MTRouterHelper", "LifeCycle", "open container context is container " + context);
                            Logger.log("LifeCycle", "open container context is container " + context);
                            container = curContainer;
                        }
                    }

                    Logger.log("LifeCycle", "open container is null " + (container == null) + ", context is " + context);
                    CarrierLogger.log("MTRouterHelper", "LifeCycle", "open container is null " + (container == null ? true : false) + ", context is " + context);
                    // If no container was found, control falls through to the regular URL path
                    // even though the page is in the pageless list.
                    if (container != null) {
                        container.pushPagelessRoute(PageConfig.create(requestCode, url, params));
                        return;
                    }
                }

                // Fallback: data becomes query parameters on the URL. Null data opens the bare
                // resolved URL; a Map is appended entry by entry.
                if (data == null) {
                    PageRouter.openPageByUrl(context, contactUrl(url, null), requestCode);
                } else if (data instanceof Map) {
                    PageRouter.openPageByUrl(context, contactUrl(url, (Map) data), requestCode);
                } else {
                    // Non-Map data reaching this point throws, so a caller passing, for example, a
                    // Serializable bean only succeeds when the pageless push above took it.
                    throw new IllegalArgumentException("data must map");
                }
            }

            // Returns the segment after the last slash of the resolved URL. "a/b/detail" gives
            // lastStart 4 and "detail". A path without a slash gives lastStart 0, and a path
            // ending in "/" gives lastStart equal to the length; both return null, which never
            // matches the page-name list.
            private String getRouteName(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "bf18a2ce25c16d35b67130385da298ad", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "bf18a2ce25c16d35b67130385da298ad"); }
                String path = getRealUrl(url);
                if (TextUtils.isEmpty(path)) {
                    return null;
                }
                int lastStart = path.lastIndexOf("/") + 1;
                if (lastStart > 0 && lastStart < path.length()) {
                    return path.substring(lastStart);
                }
                return null;
            }

            // Resolves the effective page URL. If the "mtf_page" query parameter is present and
            // non-empty, it wins; otherwise the input is used as is. Null or empty input is
            // returned unchanged.
            private String getRealUrl(String path) {
                if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "c14ef8e8b188d358a3e24bb02a2ed594", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "c14ef8e8b188d358a3e24bb02a2ed594"); }
                if (TextUtils.isEmpty(path)) {
                    return path;
                }
                Uri uri = Uri.parse(path);
                // Uri.getQueryParameter decodes the value, so an encoded page path inside mtf_page
                // comes back in plain form.
                String realUrl = uri.getQueryParameter("mtf_page");
                if (TextUtils.isEmpty(realUrl)) {
                    realUrl = path;
                }

                if (!TextUtils.isEmpty(realUrl)) {
                    return realUrl;
                } else {
                    CarrierLogger.log("MTRouterHelper", "openContainer", path);
                    NetworkLogWriter.write("open url error path = " + path, 3);
                    return " ";
                }
            }

            // Appends each non-null map entry to the resolved URL as a query parameter, with the
            // key taken through String.valueOf. Scalars use toString. A Map or List value is
            // JSON-serialised and URL-encoded first, then encoded again by appendQueryParameter.
            // For example, a List [1,2] is stored as %255B1%252C2%255D, and one decoding step
            // yields %5B1%2C2%5D.
            private String contactUrl(String url, Map data) {
                if (PatchProxy.isSupport(new Object[]{url, data}, this, changeQuickRedirect, false, "3d3197274e746bdb48ca4490c2eae21b", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[]{url, data}, this, changeQuickRedirect, false, "3d3197274e746bdb48ca4490c2eae21b"); }
                // A null or empty url is returned before resolution, so getRealUrl is never asked
                // to parse it here.
                if (TextUtils.isEmpty(url)) {
                    return url;
                }

                url = getRealUrl(url);
                // Without parameters the resolved URL is returned directly, so an mtf_page wrapper
                // is still unwrapped even when there is no data.
                if (data == null || data.isEmpty()) {
                    return url;
                }
                Uri uri = Uri.parse(url);
                Uri.Builder builder = uri.buildUpon();
                for (Object key : data.keySet()) {
                    Object value = data.get(key);
                    // Null values are dropped entirely rather than sent as an empty or "null"
                    // parameter.
                    if (value != null) {
                        if (value instanceof Map || value instanceof List) {
                            try {
                                value = URLEncoder.encode(JSON.toJSONString(value), "utf-8");
                            } catch (UnsupportedEncodingException ignored) {
                                // URLEncoder.encode with "utf-8" does not throw in practice; if it
                                // did, the raw toString of the collection is used instead of JSON.
                                value = value.toString();
                            }
                        } else {
                            value = value.toString();
                        }
                        builder.appendQueryParameter(String.valueOf(key), (String) value);
                    }
                }
                return builder.build().toString();
            }

            @Override
            public void closeContainer(@NonNull FlutterContainer container) {
                if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "1550758161d91ccf6a7f0d17595db2d2", 4611686018427387904L)) { PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "1550758161d91ccf6a7f0d17595db2d2"); return; }
                // Closing is delegated to the container itself; the provider keeps no record of
                // open containers.
                container.closePage();
            }

            @Override
            public boolean isDebug() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "307c17adc1f5ff5726fff71d47e4fe14", 4611686018427387904L)) { return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "307c17adc1f5ff5726fff71d47e4fe14"); }
                // Reads the mtRouteConfig field, not the captured config, so it reflects the most
                // recent initMTRouter call.
                return mtRouteConfig.isDebug;
            }

            @NonNull
            @Override
            public String getUrlPrefix() {
                // Comes straight from Builder.setSchemeHost; it stays null if the builder never
                // set it, despite the NonNull annotation.
                return config.schemeHost;
            }

            @NonNull
            @Override
            public EngineStartStrategy whenEngineStart() {
                // Decides when the engine starts from a stored preference that defaults to false.
                // True returns IMMEDIATELY and false waits for FLUTTER_ACTIVITY_CREATED. The value
                // was written by an earlier HornConfigManager update, not by anything in this
                // call.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92b0d761d0d8557f2ba11dcad16fa787", 4611686018427387904L)) { return (EngineStartStrategy) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92b0d761d0d8557f2ba11dcad16fa787"); }
                boolean enableFlutterEngineNow = PreferenceStore.getDefault().getBoolean("enableFlutterEngineNow", false);
                CarrierLogger.log("MTRouterHelper", "whenEngineStart", "start immediately: " + enableFlutterEngineNow);
                Logger.log("MTRouterHelper", "flutterEngineStart immediately: " + enableFlutterEngineNow);
                if (enableFlutterEngineNow) {
                    return EngineStartStrategy.IMMEDIATELY;
                } else {
                    return EngineStartStrategy.FLUTTER_ACTIVITY_CREATED;
                }
            }

            @Override
            public void registerPlugins(@NonNull PluginRegistry flutterEngine) {
                if (PatchProxy.isSupport(new Object[]{flutterEngine}, this, changeQuickRedirect, false, "81dcbf6fdc5c48cfd03ecdb3510d1473", 4611686018427387904L)) { PatchProxy.accessDispatch(new Object[]{flutterEngine}, this, changeQuickRedirect, false, "81dcbf6fdc5c48cfd03ecdb3510d1473"); return; }
                // The registry argument is not used; this step only triggers DataTransportManager
                // to send its pending data.
                DataTransportManager.getInstance().sendAllData();
            }

            @NonNull
            @Override
            public FlutterContainerType getContainerType() {
                return FlutterContainerType.FRAGMENT_ACTIVITY;
            }

            @Nullable
            @Override
            public Map<String, Object> getCustomOptions() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc806916470f8ccd815197b297b4ab0d", 4611686018427387904L)) { return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc806916470f8ccd815197b297b4ab0d"); }
                // A new map is built on each call, so the driverId is read from the current user
                // profile every time options are requested.
                String driverId = UserManagerImpl.getInstance().getUserProfile().getDriverId();
                Map<String, Object> mOptions = new HashMap<>();
                mOptions.put("driverId", driverId);
                return mOptions;
            }
        });
        // Keeps the enableFlutterEngineNow preference in line with remote config. Since
        // whenEngineStart reads the preference, a new value only affects start decisions made
        // after it is stored.
        HornConfigManager.getInstance().observeConfig().subscribe(hornConfig -> {
            if (PatchProxy.isSupport(new Object[]{hornConfig}, null, changeQuickRedirect, true, "d4ee6c7a3863350a64224fd88037b6bf", 4611686018427387904L)) { PatchProxy.accessDispatch(new Object[]{hornConfig}, null, changeQuickRedirect, true, "d4ee6c7a3863350a64224fd88037b6bf"); return; }
            // Null emissions are ignored, so the last stored value stays in place.
            if (hornConfig != null) {
                PreferenceStore.getDefault().putBoolean("enableFlutterEngineNow", hornConfig.enableFlutterEngineNow);
            }
        });

    }

    /**
     * Each call returns a new listener instance; getDartEntryPoint registers it on the engine that
     * exists at that moment.
     */
    private FlutterEngine.EngineLifecycleListener createEngineListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93ee081ca92be26ffa372bbd0d93acec", 4611686018427387904L)) {
            return (FlutterEngine.EngineLifecycleListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93ee081ca92be26ffa372bbd0d93acec");
        }
        return new FlutterEngine.EngineLifecycleListener() {
            @Override
            public void onPreEngineRestart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1aac24d5eaee9365548b78aee82ea718", 4611686018427387904L)) { PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1aac24d5eaee9365548b78aee82ea718"); return; }
                CarrierLogger.log(ENGINE_TYPE, "pre start", "pre");
                // Only logs; a restart does not detach or re-register the listener.
                if (RouteEngineManager.getInstance().getFlutterEngine() != null) {
                    CarrierLogger.log(ENGINE_TYPE, "pre start", "engine: " + RouteEngineManager.getInstance().getFlutterEngine() + ", listener: " + this);
                }
            }

            @Override
            public void onEngineWillDestroy() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2afe74b7e4a318108544d1301722f92", 4611686018427387904L)) { PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2afe74b7e4a318108544d1301722f92"); return; }
                CarrierLogger.log(ENGINE_TYPE, "will destroy", "pre");
                if (RouteEngineManager.getInstance().getFlutterEngine() != null) {
                    CarrierLogger.log(ENGINE_TYPE, "will destroy", "engine: " + RouteEngineManager.getInstance().getFlutterEngine() + ", listener: " + this);
                    // The listener unregisters itself from the current engine before it is
                    // destroyed, so it is not carried over to that engine's teardown calls.
                    RouteEngineManager.getInstance().getFlutterEngine().removeEngineLifecycleListener(this);
                }
            }
        };
    }

    /**
     * Builds the AppInfoProvider passed to DeviceInfo. Values from routeConfig are fixed at init,
     * while channel, city, APK hash, user and foreground state are looked up on each call.
     */
    private AppInfoProvider createDartConfig(MTRouteConfig routeConfig) {
        if (PatchProxy.isSupport(new Object[]{routeConfig}, this, changeQuickRedirect, false, "9bfadc2a6926ac0cb4e41a9316df42a7", 4611686018427387904L)) {
            return (AppInfoProvider) PatchProxy.accessDispatch(new Object[]{routeConfig}, this, changeQuickRedirect, false, "9bfadc2a6926ac0cb4e41a9316df42a7");
        }
        return new AppInfoProvider() {
            @Override
            public String getUuid() {
                return routeConfig.uuid;
            }

            @Override
            public String getToken() {
                return routeConfig.metricsToken;
            }

            @Override
            public String getAppName() {
                return routeConfig.perfAppName;
            }

            @Override
            public String getDeviceModel() {
                return Build.MODEL;
            }

            @Override
            public String getChannel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc3d8d2bdd82139414e647f3b7c4131c", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc3d8d2bdd82139414e647f3b7c4131c"); }
                // The channel is read from the application package through ChannelReader on every
                // call, not cached.
                return ChannelReader.getChannel(routeConfig.application);
            }

            @Override
            public long getCityId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ddf02930d583f25e831c3abe2070975", 4611686018427387904L)) { return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ddf02930d583f25e831c3abe2070975"); }
                // Uses the last city known to LocationManager; with no city yet the id is 0.
                CityInfo cityInfo = LocationManager.getInstance().getCity();
                if (cityInfo != null) {
                    return NumberParser.parseLong(cityInfo.getCityId());
                }
                return 0;
            }

            @Override
            public String getApkHash() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f58f11a2d1392dbd3c9d3ffdee5a34a3", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f58f11a2d1392dbd3c9d3ffdee5a34a3"); }
                // Reads the "mthash" entry from the channel extra info of the installed app.
                return ChannelReader.getExtraInfo(routeConfig.application , "mthash");
            }

            @Override
            public String getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63a19c369429ca9598c82321c13aee50", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63a19c369429ca9598c82321c13aee50"); }
                return UserManagerImpl.getInstance().getUserProfile().getUserId();
            }

            @Override
            public boolean isAppForeground() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecd83389aede5ae028df1427820d3f63", 4611686018427387904L)) { return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecd83389aede5ae028df1427820d3f63"); }
                return ForegroundTracker.getInstance().isForeground();
            }
        };
    }

    /**
     * Returns "" rather than null when there is no container manager or no top page, although the
     * field read on the last line may itself be null.
     */
    @Nullable
    public String getCurPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "042363136fed3396b7f4aebe7014058c", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "042363136fed3396b7f4aebe7014058c"); }
        if (RouteEngineManager.getInstance().getContainerManager() == null) {
            return "";
        }
        PageConfig pageConfig = RouteEngineManager.getInstance().getContainerManager().getTopPageConfig(null);
        return pageConfig == null ? "" : pageConfig.pageName;
    }

    @Nullable
    public Bitmap getBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1db2e8bfd14c269507aa6686b06034f6", 4611686018427387904L)) { return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1db2e8bfd14c269507aa6686b06034f6"); }
        // Both the engine and its renderer must exist; otherwise null is returned instead of a
        // bitmap.
        if (RouteEngineManager.getInstance().getFlutterEngine() == null) {
            return null;
        }
        if (RouteEngineManager.getInstance().getFlutterEngine().getRenderer() == null) {
            return null;
        }
        // Takes a snapshot from the engine's renderer at call time.
        return RouteEngineManager.getInstance().getFlutterEngine().getRenderer().getBitmap();
    }

    public Activity getCurActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8493875dd4563f9bcf70aabf5caae356", 4611686018427387904L)) { return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8493875dd4563f9bcf70aabf5caae356"); }
        // The activity is only reported once an engine exists; before that the result is null,
        // whatever RouteEngineManager holds.
        if (RouteEngineManager.getInstance().getFlutterEngine() == null) {
            return null;
        }
        return RouteEngineManager.getInstance().getActivity();
    }

    /**
     * An immutable-by-convention snapshot of the Builder. Fields are copied once in the
     * constructor, so changing the Builder after create() does not affect a config already passed
     * to initMTRouter.
     */
    static class MTRouteConfig {

        public static ChangeQuickRedirect changeQuickRedirect;
        public Application application;
        public int raptorId;
        public String metricsToken;
        public String perfAppName;
        public String uuid;
        public boolean isDebug;
        public String schemeHost;

        public MTRouteConfig(Builder builder) {
            this.application = builder.application;
            this.raptorId = builder.raptorId;
            this.metricsToken = builder.metricsToken;
            this.perfAppName = builder.perfAppName;
            this.uuid = builder.uuid;
            this.isDebug = builder.isDebug;
            this.schemeHost = builder.schemeHost;
        }

    }

    /**
     * Only the application is required up front; any field left unset keeps its Java default (0,
     * null or false) and reaches the provider that way.
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public Application application;
        public String metricsToken;
        public String uuid;
        public String perfAppName;
        public String schemeHost;
        public boolean isDebug;
        public int raptorId;

        public Builder(Application application) {
            if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "0d4b130e17364a072e7ffda3c2762d6a", 4611686018427387904L)) { PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "0d4b130e17364a072e7ffda3c2762d6a"); return; }
            this.application = application;
        }

        /**
         * Stored as raptorId and returned to the engine by getAppId.
         */
        public Builder setRaptorId(int appId) {
            this.raptorId = appId;
            return this;
        }

        public Builder setMetricsToken(String metricsToken) {
            this.metricsToken = metricsToken;
            return this;
        }

        public Builder setPerfAppName(String perfAppName) {
            this.perfAppName = perfAppName;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setSchemeHost(String schemeHost){
            this.schemeHost = schemeHost;
            return this;
        }

        /**
         * Each call returns a new MTRouteConfig holding the Builder's current values.
         */
        public MTRouteConfig create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5e1f9f077b08cf39604f455fe62fb51", 4611686018427387904L)) { return (MTRouteConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5e1f9f077b08cf39604f455fe62fb51"); }
            return new MTRouteConfig(this);
        }

    }


}
