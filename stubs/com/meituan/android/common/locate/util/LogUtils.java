package com.meituan.android.common.locate.util;

import android.util.Log;

/** Stand-in for the location SDK's debug log: messages go to the system log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String message) {
        Log.d("locate", message);
    }
}
