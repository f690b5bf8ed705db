package com.meituan.android.time;

/**
 * Stand-in for the time-sync SDK's clock (shrunk name {@code e}): {@link #a()} is the offset of the
 * server clock from the local one, {@link #b()} the server time now, both as {@link ServerClock}
 * keeps them.
 */
public final class e {
    private e() {
    }

    public static long a() {
        return ServerClock.getOffset();
    }

    public static long b() {
        return ServerClock.currentTimeMillis();
    }
}
