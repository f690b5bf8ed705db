package com.sankuai.xm.imui.common.util;

import android.util.Log;

/**
 * Stand-in for the chat UI's log: lines go to the Android log under one tag.
 */
public class LogUtils {
    private static final String TAG = "xm-imui";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
