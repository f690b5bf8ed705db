/*
 * Static page, city and build fields that MRN's report code reads to tag its metrics. The setters
 * turn null into "", so the page and city getters never return null and give "" until set.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.android.mrn.MRNConfig;
import com.meituan.android.mrn.common.ContextHolder;

/**
 * What MRN's reports are tagged with: the page on show (set when a bundle's component opens), the
 * city, and the app's version and build type.
 */
public class EnvironmentInfo {

    private static volatile String bundleName = "";
    private static volatile String componentName = "";
    private static volatile String bundleVersion = "";
    private static volatile String cityName = "";

    public static void setPage(String bundle, String component, String version) {
        // All three page fields are replaced together, so a page with no version clears the
        // previous page's version instead of keeping it.
        bundleName = bundle == null ? "" : bundle;
        componentName = component == null ? "" : component;
        bundleVersion = version == null ? "" : version;
    }

    public static void setCityName(String city) {
        cityName = city == null ? "" : city;
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }

    /** The page's tag: bundle and component joined. */
    public static String getPrimaryTag() {
        // Before any setPage both parts are "", giving "/"; bundle "a" with component "b" gives
        // "a/b".
        return bundleName + "/" + componentName;
    }

    public static String getBundleName() {
        return bundleName;
    }

    public static String getComponentName() {
        return componentName;
    }

    public static String getBundleVersion() {
        return bundleVersion;
    }

    public static String getCityName() {
        return cityName;
    }

    public static String getBuildType() {
        // Reads the debug flag of com.meituan.android.mrn.MRNConfig, not that of the config
        // package's MRNConfig.
        return MRNConfig.debug ? "debug" : "release";
    }

    public static String getAppVersion() {
        // With no context yet, or when the package lookup fails, the version is "".
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
