/*
 * Keeps the route config and module info passed to init in static fields and serves the values
 * that monitoring reports need. App id, UUID and application context come from the config; module
 * name, version and flavor come from the module info; device, OS and platform values come from
 * Build or constants. init must run before any getter that calls checkInitialized, or that getter
 * throws IllegalStateException. The Build-based getters, getPlatform and loadAppVersion do no such
 * check. The app version is read from PackageManager and cached in a static field for later calls.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.monitor.impl.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.config.RouteConfigProvider;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.ModuleInfo;

/**
 * 监控上报所需的配置信息
 */
public class RouteMonitorHelper {

    /**
     * Patch hook: when PatchProxy reports a patch for a method, each method below hands the call
     * to it and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    private static RouteConfigProvider routeConfig;

    /**
     * Only read after checkInitialized passes, so getModuleName, getModuleVersion and
     * getModuleFlavor never see it as null.
     */
    private static ModuleInfo boostInfo;
    /**
     * Cached versionName; it stays null or empty until a lookup succeeds with a non-empty value.
     */
    private static String appVersion;

    /**
     * Shared guard for the getters: it passes only when both fields are set, so a partial init
     * with a null argument still throws.
     */
    private static void checkInitialized() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "107e0056f10a5d9d55a51ef59b45271d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "107e0056f10a5d9d55a51ef59b45271d");
            return;
        }
        if (routeConfig == null || boostInfo == null) {
            throw new IllegalStateException("请初始化 RouteConfigProvider 后再进行日志上报");
        }
    }


    /**
     * monitor依赖的初始化
     */
    public static void init(RouteConfigProvider routeConfig, ModuleInfo moduleInfo) {
        if (PatchProxy.isSupport(new Object[]{routeConfig, moduleInfo}, null, quickRedirect, true, "c1df9b6bd77b042a139f8df901634980", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeConfig, moduleInfo}, null, quickRedirect, true, "c1df9b6bd77b042a139f8df901634980");
            return;
        }
        // Both fields are stored before d.a runs, so a failure there leaves the helper already
        // initialized.
        RouteMonitorHelper.routeConfig = routeConfig;
        RouteMonitorHelper.boostInfo = moduleInfo;
        d.a(routeConfig.isDebug());
    }

    /**
     * appId
     */
    public static int getAppId() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "0fcc277c56b2295eb8f0387dcaac547c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "0fcc277c56b2295eb8f0387dcaac547c")).intValue();
        }
        checkInitialized();
        return routeConfig.getAppId();
    }

    /**
     * 获取App版本号
     */
    public static String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "effc7d1b6eef0f77626e7feee6aa77e8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "effc7d1b6eef0f77626e7feee6aa77e8");
        }
        checkInitialized();
        // The context comes from the config, so this path throws if init has not run, unlike a
        // direct loadAppVersion call.
        return loadAppVersion(getApplicationContext());
    }

    /**
     * 获取当前应用context
     */
    public static Context getApplicationContext() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "11daf4720ad6162e15e0c920abb66780", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "11daf4720ad6162e15e0c920abb66780");
        }
        checkInitialized();
        return routeConfig.getApplicationContext();
    }

    public static String getUuid() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "14fbac0271afb652dccc4b4bece1beb1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "14fbac0271afb652dccc4b4bece1beb1");
        }
        checkInitialized();
        return routeConfig.getUuid();
    }


    /**
     * The Flutter engine's version. The module info file names none and no engine library is
     * here to ask, so it is unknown and the reports leave it out.
     */
    public static String getFlutterVersion() {
        return null;
    }

    public static String getModuleFlavor() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "b99186ab7fe82e3e9734dcb4862b4881", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "b99186ab7fe82e3e9734dcb4862b4881");
        }
        checkInitialized();
        return boostInfo.flavor;
    }

    public static String getModuleVersion() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "a177ea78abdd286dcfdad64ebf333f55", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "a177ea78abdd286dcfdad64ebf333f55");
        }
        checkInitialized();
        return boostInfo.version;
    }

    public static String getModuleName() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "af0271abbc88966cd970cf162612c3a1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "af0271abbc88966cd970cf162612c3a1");
        }
        checkInitialized();
        return boostInfo.name;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Works from any caller-supplied context without checking init. For example, the first call
     * reads versionName "1.2.3", caches it, and returns it; later calls return the cache without
     * querying PackageManager. If the lookup throws or yields null, "" is returned, and since the
     * cache is still empty the next call queries again.
     */
    public static String loadAppVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "5a403cb39a98b027560502fc03f591c0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "5a403cb39a98b027560502fc03f591c0");
        }
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion == null ? "" : appVersion;
    }


    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getPlatform() {
        return "Android";
    }

}
