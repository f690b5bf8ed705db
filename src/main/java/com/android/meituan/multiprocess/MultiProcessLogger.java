/*
 * Writes the multi-process bridge's messages to the Android log at warning level under one fixed
 * tag.
 */
package com.android.meituan.multiprocess;

import android.util.Log;

/**
 * Log of the multi-process bridge.
 */
public final class MultiProcessLogger {
    private static final String TAG = "MultiProcess";

    private MultiProcessLogger() {
    }

    public static void log(String msg) {
        Log.w(TAG, msg);
    }
}
