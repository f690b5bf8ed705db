/*
 * Wires the Flutter layer to host-app services in two phases. init stores the host's IFlutterEnv
 * in the shared static sEnv and configures the router helper from it. initAfter then registers an
 * exception-monitor info provider and a plugin callback, and sets a cached setting to be cleared
 * on logout or driver change. Both registered objects read sEnv and the IFlutterHook service on
 * every call. init must run before initAfter, or those objects read the built-in placeholder env,
 * whose application is null.
 */
package com.meituan.qcs.r.module.flutter.init;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.metrics.speedmeter.SpeedMeterTask;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.flutter.inter.IFlutterHook;
import com.meituan.qcs.r.module.flutter.view.FlutterContract;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.plugins.bean.LxEvent;
import com.meituan.qcs.r.plugins.init.PluginsInitor;
import com.meituan.qcs.r.plugins.inter.PluginsCallback;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.uuid.GetUUID;
import com.sankuai.dart_exception_monitor.AppInfoProvider;
import com.sankuai.dart_exception_monitor.DartMonitor;

import io.flutter.plugins.imagepicker.ImagePickerEnv;
import io.flutter.view.FlutterMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlutterManager {
    private static final String TAG = "Flutter-FlutterManager";
    /**
     * Resolved once at class load from the service locator; most PluginsCallback methods below
     * forward to it.
     */
    private static IFlutterHook flutterHook = ServiceLocator.getDefaultService(IFlutterHook.class);
    /**
     * Created eagerly, so it already exists before init runs; init only configures it.
     */
    private static MTRouterHelper mMTRouterHelper = new MTRouterHelper();

    /**
     * The route config takes the application, raptor id, debug flag, perf token, app name, cached
     * UUID and scheme host from the given env in one builder chain.
     */
    public static void init(@NonNull IFlutterEnv env) {
        Logger.trace(TAG, "init");
        sEnv = env;

        MTRouterHelper.MTRouteConfig routeConfig =
                new MTRouterHelper.Builder(env.getApplication())
                        .setRaptorId(env.getRaptorId())
                        .setDebug(env.isDebug())
                        .setMetricsToken(env.flutterExceptionConfig().getPerfToken())
                        .setPerfAppName(env.flutterExceptionConfig().getAppName())
                        .setUuid(GetUUID.getInstance().loadUUIDFromSelfCache(env.getApplication()))
                        .setSchemeHost(env.schemeHost())
                        .create();
        mMTRouterHelper.initMTRouter(routeConfig);
    }

    /**
     * Expected after init. If sEnv is null, a metrics event is reported and nothing is set up. The
     * anonymous objects below store no values and read sEnv at each call, so they see whatever env
     * is current.
     */
    public static void initAfter() {
        if (sEnv == null) {
            MetricsReporter.getInstance().report("qcs_r", "module_flutter_init", "type_senv_empty");
            return;
        }
        DartMonitor.getInstance().init(sEnv.getApplication(), new AppInfoProvider() {
            @Override
            public String getUuid() {
                return GetUUID.getInstance().loadUUIDFromSelfCache(sEnv.getApplication());
            }

            @Override
            public String getToken() {
                return sEnv.flutterExceptionConfig().getPerfToken();
            }

            @Override
            public String getAppName() {
                return sEnv.flutterExceptionConfig().getAppName();
            }

            @Override
            public String getDeviceModel() {
                return Build.MODEL;
            }

            @Override
            public String getChannel() {
                return ChannelReader.getChannel(sEnv.getApplication());
            }

            @Override
            public long getCityId() {
                // Returns 0 when no city is known; otherwise NumberParser parses the city id
                // string as a long.
                CityInfo cityInfo = LocationManager.getInstance().getCity();
                return cityInfo != null ? NumberParser.parseLong(cityInfo.getCityId()) : 0L;
            }

            @Override
            public String getApkHash() {
                return ChannelReader.getExtraInfo(sEnv.getApplication(), "mthash");
            }

            @Override
            public String getUserId() {
                return UserManagerImpl.getInstance().getUserProfile().getCompanyCodeOrEmpty();
            }

            @Override
            public boolean isAppForeground() {
                return ActivityTracker.getInstance().isBackground();
            }
        });
        // Most methods forward to flutterHook; business type, app name and build type come from
        // sEnv instead.
        PluginsInitor.setCallback(new PluginsCallback() {
            @Override
            public void catReport(Map<String, Object> params) {
                flutterHook.catReport(params);
            }

            @Override
            public void smellBusinessLog(Class clazz, String key, String message) {
                flutterHook.smellBusinessLog(clazz, key, message);
            }

            @Override
            public boolean isOnLineNetEnv() {
                return flutterHook.isOnLineNetEnv();
            }

            @Override
            public String getIntelligentCustomerServiceUrl(Map<String, Object> extMap) {
                return flutterHook.getIntelligentCustomerServiceUrl(extMap);
            }

            @Override
            public void reportFlutterMetricsByCat(String eventName, List<Float> intList, Map<String, String> tagMap) {
                flutterHook.reportFlutterMetricsByCat(eventName, intList, tagMap);
            }

            @Override
            public int getBusinessType() {
                return sEnv.businessType();
            }

            @Override
            public String getAppName() {
                return sEnv.appName();
            }

            @Override
            public void onStaticsEvent(@NonNull LxEvent staticsEvent) {
                if (null == mMTRouterHelper) {
                    return;
                }
                // The event reaches only the current activity, and only when it implements
                // FlutterContract.IView; otherwise it is dropped.
                Activity activity = mMTRouterHelper.getCurActivity();
                if (activity != null && activity instanceof FlutterContract.IView) {
                    ((FlutterContract.IView)activity).onStaticsEvent(staticsEvent);
                }
            }

            @Override
            public String getAppBuildType() {
                return sEnv.getBuildType();
            }

            @Override
            public String getVersionName() {
                return flutterHook.getVersionName();
            }
        });
        // Removes the "setting_ui_config" preference whenever the user logs out or the driver id
        // changes.
        LocalCacheClearHandler.init("setting_ui_config");
        // 图片选择器初始化
        ImagePickerEnv.setTesting(sEnv.isDebug());
    }

    /**
     * Starts the Flutter engine with the app context, recording a speed-meter step before and
     * after and reporting the timing once the call returns.
     */
    private static void initializeFlutterEnv() {
        SpeedMeterTask perfTask = SpeedMeterTask.newInstance("flutter init task");
        perfTask.recordStep("start init flutter engine");
        FlutterMain.startInitialization(AppContext.getContext());
        perfTask.recordStep("finish init flutter engine").report();
    }

    @Nullable
    public static String getCurrentPageName() {
        // Gives an empty string instead of null when there is no helper; otherwise uses the
        // helper's current page name.
        return mMTRouterHelper == null ? "" : mMTRouterHelper.getCurPageName();
    }

    @Nullable
    public static Bitmap getBitmap() {
        return mMTRouterHelper != null ? mMTRouterHelper.getBitmap() : null;
    }

    /**
     * Placeholder env in force until init replaces it. It has zero ids, debug off, empty names and
     * scheme host, build type "test", an empty scheme list, a null show config and a null
     * application. It is declared after the other static fields, so it is assigned after them at
     * class load.
     */
    private static IFlutterEnv sEnv = new IFlutterEnv() {
        @NonNull
        @Override
        public Application getApplication() { return null; }

        @Override
        public int getRaptorId() {
            return 0;
        }

        @Override
        public boolean isDebug() { return false; }

        @Override
        public int businessType() { return 0; }

        @Override
        public IFlutterShowConfig flutterShowConfig() {
            return null;
        }

        @NonNull
        @Override
        public IFlutterExceptionConfig flutterExceptionConfig() {
            // Builds a new instance on each call, returning empty strings for both app name and
            // perf token.
            return new IFlutterExceptionConfig() {
                @Override
                public String getAppName() {
                    return "";
                }

                @Override
                public String getPerfToken() {
                    return "";
                }
            };
        }

        @NonNull
        @Override
        public List<String> loadingPageScheme() {
            return new ArrayList<>();
        }

        @Override
        public String getBuildType() {
            return "test";
        }

        @Override
        public String appName() {
            return "";
        }

        @Override
        public String schemeHost() {
            return "";
        }
    };

    /**
     * Returns the placeholder env until init has stored the host's.
     */
    @NonNull
    public static IFlutterEnv getIFlutterEnv() {
        return sEnv;
    }

}
