/*
 * Global is a static holder that the navigation classes read. Most accessors just read or write
 * static fields on NaviLog. Three values are computed once and cached: the IMEI, the SDK info
 * string and the OS version string. Set the context field before calling getImei or getSDKInfo,
 * because both of them use it.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.tencentmap.navisdk.navigation.internal.NaviLog;

public class Global {
    /**
     * This must be set before getSDKInfo runs, since that method calls context.getPackageName() on
     * it.
     */
    public static Context context = null;
    private static String cachedImei = null;
    private static String cachedSdkInfo = null;
    private static String cachedOsVersion = null;

    public static String getDidiPhoneNumber() {
        return NaviLog.phoneNumber;
    }

    public static Order getDidiOrder() {
        return NaviLog.order;
    }

    public static String getDidiTraverId() {
        return NaviLog.travelerId;
    }

    public static void setIsSctx(boolean isSctx) {
        NaviLog.isSctx = isSctx;
    }

    public static void setDynamicTime(int dynamicTime) {
        NaviLog.dynamicTime = dynamicTime;
    }

    public static boolean isNavArrivedDest() {
        return NaviLog.navArrivedDest;
    }

    /**
     * The first call fixes the result for all later calls. If readImei throws, or returns null or
     * an empty string, "NULL" is cached and the read is never tried again.
     */
    public static String getImei() {
        String str = "NULL";
        if (cachedImei == null) {
            try {
                cachedImei = NaviLog.readImei(context);
                if (!TextUtils.isEmpty(cachedImei)) {
                    str = cachedImei;
                }
                // An empty or null read is replaced here with "NULL", so the cache never holds an
                // empty value.
                cachedImei = str;
            } catch (Exception e) {
                cachedImei = str;
            }
        }
        return cachedImei;
    }

    public static String getSDKInfo() {
        if (cachedSdkInfo == null) {
            StringBuilder stringBuilder = new StringBuilder();
            // For a package named com.example.app this builds "navi", then the getSDKVersion()
            // value, then "_com.example.app".
            stringBuilder.append("navi").append(getSDKVersion()).append("_").append(context.getPackageName());
            cachedSdkInfo = stringBuilder.toString();
        }
        return cachedSdkInfo;
    }

    public static String getSDKVersion() {
        return "2.1.3";
    }

    public static String getOSversion() {
        if (cachedOsVersion == null) {
            // The release string gets an "A" prefix, so release "10" gives "A10".
            cachedOsVersion = "A" + Build.VERSION.RELEASE;
        }
        return cachedOsVersion;
    }

    public static void navKeyLog(String str) {
    }
}
