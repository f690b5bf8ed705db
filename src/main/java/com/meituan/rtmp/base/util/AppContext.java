/*
 * Holds process-wide app identity values in static fields: init stores them all at once, and each
 * getter returns the stored value, or null or 0 if init has not run yet.
 */
package com.meituan.rtmp.base.util;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppContext {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static String appName;
    private static int appCode;
    private static String versionName;
    private static int platformCode;
    private static String channelName;

    /**
     * Parameter order differs from field order: platform comes second, before name and code.
     */
    public static void init(Context context, int platform, String name, int code, String version, String channel) {
        appContext = context;
        appName = name;
        appCode = code;
        versionName = version;
        platformCode = platform;
        channelName = channel;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getAppName() {
        return appName;
    }

    public static int getAppCode() {
        return appCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getPlatformCode() {
        return platformCode;
    }

    public static String getChannelName() {
        return channelName;
    }

}
