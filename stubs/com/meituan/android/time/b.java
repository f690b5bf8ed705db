package com.meituan.android.time;

/**
 * Stand-in for the time SDK's clock entry that {@code Carrier} stamps events with: the
 * server-corrected time of {@link ServerClock}.
 */
public final class b {
    private b() {
    }

    public static long b() {
        return ServerClock.currentTimeMillis();
    }
}
