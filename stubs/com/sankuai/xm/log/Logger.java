package com.sankuai.xm.log;

import android.util.Log;

/**
 * Stand-in for the IM SDK's logger: lines go to the Android log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e("xm", msg);
    }

    public static void error(Throwable t, String tag) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void exception(Throwable t, String tag) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void log(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
