package com.dianping.util;

import android.util.Log;

/**
 * Debug log of the DP libraries: a line is written when its level is at least logLevel;
 * Integer.MAX_VALUE (the default) keeps all quiet.
 */
public class DebugLogger {
    public static final String TAG = "dplog";
    public static int logLevel = Integer.MAX_VALUE;

    private static void log(int level, String tag, String msg) {
        if (level >= logLevel) {
            Log.println(level, tag, String.valueOf(msg));
        }
    }

    public static boolean isLoggable(int level) {
        return level >= logLevel;
    }

    public static void log(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void debug(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void info(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void error(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }
}
