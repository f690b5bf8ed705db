package com.sankuai.android.share;

import android.util.Log;

/**
 * Reports the outcome of a share to the log, tagged with the caller's callback id (the
 * {@code hashCode} extra that the share screens are started with).
 */
public final class ShareReporter {
    private static final String TAG = "ShareReporter";

    private ShareReporter() {
    }

    public static void report(int callbackId, String message) {
        Log.i(TAG, callbackId + ": " + message);
    }
}
