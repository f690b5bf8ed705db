package com.meituan.banma.base.common.log;

/** {@link Logger2} under its older name. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Logger2.log(tag, message);
    }

    public static void log(String tag, Throwable throwable) {
        Logger2.log(tag, android.util.Log.getStackTraceString(throwable));
    }

    public static void error(String tag, String message) {
        Logger2.error(tag, message);
    }
}
