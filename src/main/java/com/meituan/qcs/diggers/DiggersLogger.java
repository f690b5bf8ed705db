package com.meituan.qcs.diggers;

import android.util.Log;

/**
 * Error log of the diggers code that runs in the app process.
 */
final class DiggersLogger {
    private DiggersLogger() {
    }

    static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
