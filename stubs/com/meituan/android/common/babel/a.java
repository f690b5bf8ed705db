package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;

/**
 * Stand-in for Babel's log entry point under its shrunk name {@code a}: {@code a} starts it (the
 * stand-in keeps its logs in memory, so it needs nothing from the context), {@code b} hands a log
 * to the reporter.
 */
public final class a {
    private a() {
    }

    public static void a(Context context) {
    }

    public static void b(Log log) {
        BabelReporter.report(log);
    }
}
