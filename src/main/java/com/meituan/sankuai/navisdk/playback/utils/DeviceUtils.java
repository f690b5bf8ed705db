package com.meituan.sankuai.navisdk.playback.utils;

import android.os.Build;

/** The phone that a playback was recorded on. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Maker, model and Android version, e.g. "Google Pixel 7, Android 14 (API 34)". */
    public static String getPhoneDetail() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
