package com.dianping.base.push.pushservice;

import android.util.Log;

/**
 * Log lines of the push service.
 */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
