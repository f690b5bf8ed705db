package com.dianping.codelog;

import android.content.Context;

/** Stand-in for the CodeLog SDK's entry point: keeps the host's settings (no log server here). */
public final class CodeLog {
    private static volatile CodeLogConfig config;
    private static volatile Context context;

    private CodeLog() {
    }

    public static void init(Context context, CodeLogConfig config) {
        CodeLog.context = context.getApplicationContext();
        CodeLog.config = config;
    }

    public static CodeLogConfig getConfig() {
        return config;
    }
}
