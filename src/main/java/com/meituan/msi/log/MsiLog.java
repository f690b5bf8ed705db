package com.meituan.msi.log;

import android.util.Log;

import com.meituan.msi.api.ApiResponse;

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

    /** An API's answer, as the page gets it. */
    public static void log(ApiResponse response) {
        log(response == null ? null : response.toJson());
    }
}
