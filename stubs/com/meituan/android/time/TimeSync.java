package com.meituan.android.time;

import android.content.Context;

/**
 * Stand-in for the time-sync SDK's entry point. The real one asks a time server for the offset of
 * its clock; here no server can be had, so init only marks the clock as started at offset 0.
 */
public final class TimeSync {
    private static volatile boolean initialized;

    private TimeSync() {
    }

    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
            e.offsetMillis = 0L;
        }
    }
}
