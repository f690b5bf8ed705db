package com.meituan.android.time;

import android.content.Context;

/**
 * Stand-in for the maker's server clock SDK (com.meituan.android.time): tells the time as the
 * server sees it, the device clock plus the offset learned from the server. No time server can be
 * reached here, so the offset stays 0 unless {@link #correct} is told one.
 */
public final class ServerClock {
    private static volatile long offset;
    private static volatile Context context;

    private ServerClock() {
    }

    public static void init(Context context) {
        ServerClock.context = context == null ? null : context.getApplicationContext();
    }

    /** Records the server's time as read just now. */
    public static void correct(long serverTimeMillis) {
        offset = serverTimeMillis - System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    public static long now() {
        return currentTimeMillis();
    }

    public static long getTime() {
        return currentTimeMillis();
    }

    public static long getServerTime() {
        return currentTimeMillis();
    }

    public static long getSntpTime() {
        return currentTimeMillis();
    }

    public static long b() {
        return currentTimeMillis();
    }

    public static long getOffset() {
        return offset;
    }

    public static long getTimeOffset() {
        return offset;
    }

    public static long baseTimeMillis() {
        return offset;
    }
}
