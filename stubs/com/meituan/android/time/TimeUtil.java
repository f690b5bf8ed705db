package com.meituan.android.time;

/**
 * Stand-in for the time SDK's clock helper: the server-corrected time, as {@link ServerClock} keeps it.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static long currentTimeMillis() {
        return ServerClock.currentTimeMillis();
    }
}
