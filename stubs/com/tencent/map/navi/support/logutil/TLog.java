package com.tencent.map.navi.support.logutil;

import android.util.Log;

/** Stand-in for the Tencent navigation SDK's log: writes to the Android log under the tag given. */
public final class TLog {
    private TLog() {
    }

    public static void i(String tag, int level, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, int level, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, int level, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void e(String tag, int level, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
