package com.meituan.taxi.android.utils;

import android.os.Build;

/**
 * Runtime permission checks of the older screens.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** Dangerous permissions are granted at run time from Android 6.0 (API 23) on. */
    public static boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
