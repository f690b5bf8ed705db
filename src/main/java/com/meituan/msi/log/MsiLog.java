package com.meituan.msi.log;

import android.util.Log;

/**
 * The MSI bridge's log: one line a message in the system log.
 */
public final class MsiLog {

    private static final String TAG = "MSI";

    private MsiLog() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
