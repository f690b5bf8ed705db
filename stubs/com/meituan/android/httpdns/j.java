package com.meituan.android.httpdns;

import android.content.Context;

/**
 * Stand-in for the maker's HttpDNS SDK (kept under its shrunk name): its global settings, the
 * lookup timeout ({@code a}) and the context with the logger ({@code b}).
 */
public class j {
    private static volatile int timeout;
    private static volatile Context context;
    private static volatile s logger;

    private j() {
    }

    public static void a(int timeoutMs) {
        timeout = timeoutMs;
    }

    public static void b(Context ctx, s log) {
        context = ctx == null ? null : ctx.getApplicationContext();
        logger = log;
    }

    static s logger() {
        return logger;
    }
}
