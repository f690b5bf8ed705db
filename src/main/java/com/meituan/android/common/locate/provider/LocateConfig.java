package com.meituan.android.common.locate.provider;

import android.content.Context;

/**
 * The location SDK's settings for the host app: the app key and app id it registered with. The
 * app here registers none, so both stay null.
 */
public class LocateConfig {
    public static String appKey;
    private static volatile LocateConfig instance;
    public String appId;

    public static LocateConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (LocateConfig.class) {
                if (instance == null) {
                    instance = new LocateConfig();
                }
            }
        }
        return instance;
    }
}
