package com.meituan.android.time;

/**
 * Stand-in for the time-sync SDK's clock (shrunk name {@code e}): {@link #a()} is the offset of the
 * server clock from the local one, {@link #b()} the server time now. With no time server here the
 * offset stays at what {@link TimeSync} last set (0 by default).
 */
public final class e {
    static volatile long offsetMillis;

    private e() {
    }

    public static long a() {
        return offsetMillis;
    }

    public static long b() {
        return System.currentTimeMillis() + offsetMillis;
    }
}
