package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;

/**
 * Stand-in for Babel's log entry point under its shrunk name {@code a}: {@code a} starts it (the
 * stand-in keeps its logs in memory, so it needs nothing from the context), {@code b} hands a log
 * to the reporter; {@code b(type, log, details)} builds one first (the type as its tag).
 */
public final class a {
    private a() {
    }

    public static void a(Context context) {
    }

    public static void b(Log log) {
        BabelReporter.report(log);
    }

    public static void b(String type, String log, java.util.Map<String, ?> details) {
        BabelReporter.report(new Log.Builder(log == null ? "" : log).tag(type).optional(details).build());
    }
}
