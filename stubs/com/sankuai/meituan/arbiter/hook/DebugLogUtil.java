package com.sankuai.meituan.arbiter.hook;

import android.util.Log;

/**
 * Stand-in for the Arbiter SDK's debug log: writes to logcat under the tag "Arbiter" while the
 * hook's debug switch is on; errors are always written.
 */
public final class DebugLogUtil {
    private static final String TAG = "Arbiter";

    private DebugLogUtil() {
    }

    public static void d(String message) {
        if (ArbiterHook.isDebug()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void log(String label, Object value) {
        if (ArbiterHook.isDebug()) {
            Log.d(TAG, label + value);
        }
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }
}
