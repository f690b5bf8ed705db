package com.sankuai.xm.im.utils;

import android.util.Log;

/**
 * Stand-in for the IM core's log: lines go to the Android log under one tag.
 */
public class IMLog {
    private static final String TAG = "xm-im";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /** A line made from a format and its arguments. */
    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void exception(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void exception(Throwable t, String msg) {
        Log.e(TAG, msg, t);
    }
}
