package com.meituan.android.mrn.common;

/**
 * The host app's id under which MRN's metrics are reported.
 */
public class MRNAppInfo {

    private static volatile int appId;

    public static void setAppId(int id) {
        appId = id;
    }

    public static int getAppId() {
        return appId;
    }
}
