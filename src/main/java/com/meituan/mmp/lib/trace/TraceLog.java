package com.meituan.mmp.lib.trace;

import android.util.Log;

/**
 * The mini-program container's log: each line under its tag ("MMP" when none is given) at its
 * level, in the system log.
 */
public final class TraceLog {

    private static final String DEFAULT_TAG = "MMP";

    private TraceLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String message, Throwable throwable) {
        Log.e(DEFAULT_TAG, String.valueOf(message), throwable);
    }

    public static void error(Throwable throwable) {
        Log.e(DEFAULT_TAG, String.valueOf(throwable), throwable);
    }

    public static void log(String message) {
        Log.i(DEFAULT_TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String message, Throwable throwable) {
        Log.i(DEFAULT_TAG, String.valueOf(message), throwable);
    }

    /** A failed call, written as an error. */
    public static void logFailure(String message) {
        Log.e(DEFAULT_TAG, String.valueOf(message));
    }

    /** The log under a tag, for callers that reach it through a logger reference. */
    public static final class Logger {

        private Logger() {
        }

        public static void log(String tag, String message) {
            Log.i(tag, String.valueOf(message));
        }
    }
}
