package com.meituan.android.common.babel;

import com.meituan.android.common.kitefly.Log;

/** Stand-in for Babel's log entry point under its shrunk name {@code a}: {@code b} hands a log to the reporter. */
public final class a {
    private a() {
    }

    public static void b(Log log) {
        BabelReporter.report(log);
    }
}
