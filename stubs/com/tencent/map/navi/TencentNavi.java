package com.tencent.map.navi;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the Tencent navigation SDK's entry point: holds the privacy consent and the device
 * id that the app hands to it at init; the SDK's own engine is not rebuilt.
 */
public class TencentNavi {
    private static volatile boolean userAgreePrivacy;
    private static volatile Config config;

    public static class Config {
        private String deviceId;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    /** The key the app sets on the SDK; none is set here, so callers read it from the manifest. */
    public static String getNaviApiKey() {
        return null;
    }

    /** The key reported with the SDK's beacon events (the SDK's short name); none is set here. */
    public static String am() {
        String key = getNaviApiKey();
        return key == null ? "" : key;
    }

    public static void setUserAgreePrivacy(boolean agreed) {
        userAgreePrivacy = agreed;
    }

    public static boolean isUserAgreePrivacy() {
        return userAgreePrivacy;
    }

    public static void init(Context context, Config naviConfig) {
        config = naviConfig;
    }

    /** The id set at init, else the device's Android id. */
    public static String getDeviceId(Context context) {
        Config current = config;
        if (current != null && current.getDeviceId() != null) {
            return current.getDeviceId();
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
