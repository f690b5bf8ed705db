package com.meituan.qcs.r.module.toolkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's version, and which map apps are installed. Reads the package manager of the
 * application held by AppContext.
 */
public class PackageUtils {

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private static final String TENCENT_MAP_PACKAGE = "com.tencent.map";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Null when the version cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = ownPackageInfo();
        return info != null ? info.versionName : null;
    }

    /**
     * 0 when the version cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = ownPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static boolean isAmapInstalled() {
        return isInstalled(AMAP_PACKAGE);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU_MAP_PACKAGE);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(TENCENT_MAP_PACKAGE);
    }

    private static PackageInfo ownPackageInfo() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        return packageInfo(context, context.getPackageName());
    }

    private static boolean isInstalled(String packageName) {
        Context context = AppContext.getContext();
        return context != null && packageInfo(context, packageName) != null;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
