package com.meituan.phoenix;

import android.util.Log;

/**
 * Phoenix's log switch: its messages are written when the "Phoenix" log tag is enabled at INFO.
 */
public final class FingerprintHook {
    private FingerprintHook() {
    }

    public static boolean isEnabled() {
        return Log.isLoggable("Phoenix", Log.INFO);
    }
}
