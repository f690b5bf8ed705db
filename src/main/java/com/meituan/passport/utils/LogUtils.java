package com.meituan.passport.utils;

import android.util.Log;

/**
 * The passport's log: where, what, and any detail.
 */
public final class LogUtils {
    private static final String TAG = "passport";

    private LogUtils() {
    }

    public static void log(String where, String what, String detail) {
        Log.i(TAG, where + ": " + what + (detail == null || detail.isEmpty() ? "" : " (" + detail + ")"));
    }
}
