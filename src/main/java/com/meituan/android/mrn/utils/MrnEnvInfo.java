/*
 * Collects environment values from the current MRN instance, MRNConfig, the Android package
 * manager and a geo service. Each getter wraps its lookup chain in try/catch and falls back to a
 * fixed value, so a missing instance, bundle or context yields "" instead of an exception; the
 * city falls back to "unknown", the sub-version to "undefine" when no underscore part exists, and
 * the env id to -1. getCurrentReactContext is the shared source of an Android Context; the package
 * version, city and build type return "" when it is null.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.config.GeoServiceProvider;
import com.meituan.android.mrn.config.MRNConfig;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.hotel.android.compat.bean.LocationInfo;
import com.meituan.hotel.android.compat.geo.GeoService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 作为 MRN 的各项环境变量
 */
public class MrnEnvInfo {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * @return app version
     */
    public static String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        // Stays "" when any link of the instance chain is missing, since the resulting
        // NullPointerException is caught and ignored.
        String appVersion = "";
        try {
            // Taken from the current bundle's version field, not from the installed package;
            // getPackageVersionName reads the latter.
            appVersion = MRNInstanceManager.getInstance().getCurrentInstance().bundle.version;
        } catch (Exception e) {
        }
        return appVersion;
    }

    /**
     * @return rn version
     */
    public static String getRnVersion() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        String rnVersion = "";
        try {
            rnVersion = MRNInstanceManager.getInstance().getCurrentInstance().rnVersion;
        } catch (Exception e) {
        }
        return rnVersion;
    }

    /**
     * @return bundleId(detail version + "_" + subVersion)
     */
    public static String getBundleId() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        String bundleId = "";
        try {
            bundleId = MRNInstanceManager.getInstance().getCurrentInstance().bundleId;
        } catch (Exception e) {
        }
        return bundleId;
    }

    /**
     * @return bundleSubVersion
     */
    public static String getBundleSubVersion() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        // Example: bundleId "1.2.3_7" splits into ["1.2.3", "7"] and gives "7"; "a_b_c" gives "b";
        // "1.0_" splits into one element, so index 1 throws and the catch returns "".
        String subVersion = "undefine";
        try {
            String bundleId = getBundleId();
            if (!TextUtils.isEmpty(bundleId) && bundleId.contains("_")) {
                subVersion = bundleId.split("_")[1];
            }
        } catch (Exception e) {
            subVersion = "";
        }
        return subVersion;
    }

    /**
     * Shared lookup of the current React context, returning null if there is no instance, no
     * manager or no context yet.
     */
    private static ReactContext getCurrentReactContext() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (ReactContext) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        ReactContext reactContext = null;
        try {
            reactContext = MRNInstanceManager.getInstance().getCurrentInstance().getReactInstanceManager().getCurrentReactContext();
        } catch (Exception e) {
        }
        return reactContext;
    }

    public static int getConfigEnvId() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        // MRNConfig.get() is called twice; -1 is returned when no config is registered.
        if (MRNConfig.get() != null) {
            return MRNConfig.get().getEnvId();
        } else {
            return -1;
        }
    }

    public static String getPackageVersionName() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        String versionName = "";
        Context context = getCurrentReactContext();
        // Without a React context there is no Context to ask the package manager, so "" is
        // returned right away.
        if (context == null) return versionName;
        try {
            // Reads versionName from the PackageInfo of the context's own package;
            // NameNotFoundException or any other failure lands in the catch and yields "".
            PackageInfo version = getCurrentReactContext().getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = version.versionName;
        } catch (Exception e) {
            versionName = "";
        }
        return versionName;
    }

    public static String getLocationCityName() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        String cityName = "";
        Context context = getCurrentReactContext();
        if (context == null) return cityName;
        try {
            final GeoService geoService = GeoServiceProvider.getGeoService(context.getApplicationContext());
            // The location is fetched for the service's last update time; a missing service, a
            // null location or any exception gives "unknown".
            if (geoService != null && geoService.getLocation(geoService.getLastUpdateTime()) != null) {
                final LocationInfo locationInfo = geoService.getLocation(geoService.getLastUpdateTime());
                if (locationInfo != null) {
                    cityName = locationInfo.cityName;
                } else {
                    cityName = "unknown";
                }
            } else {
                cityName = "unknown";
            }
        } catch (Exception e) {
            cityName = "unknown";
        }
        return cityName;
    }

    public static String getBuildType() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        String buildType = "";
        Context context = getCurrentReactContext();
        if (context == null) return buildType;
        // FLAG_DEBUGGABLE in the application flags decides between "debug" and "release".
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            buildType = "debug";
        } else {
            buildType = "release";
        }
        return buildType;
    }

}
