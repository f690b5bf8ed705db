package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.util.Log;

/** Stand-in for the map SDK's error log: writes to the Android log. */
public final class ErrorLog {
    private static final String TAG = "MapSDK";

    private ErrorLog() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(String message, Throwable t) {
        Log.i(TAG, String.valueOf(message), t);
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
