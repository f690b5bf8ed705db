package com.sankuai.andytools;

/** The debug log under its short name: a(tag, message[, throwable]) logs at debug level. */
public final class b {
    private b() {
    }

    public static void a(String tag, CharSequence message) {
        LogUtils.debugAt(tag, message, 2);
    }

    public static void a(String tag, CharSequence message, Throwable throwable) {
        LogUtils.debugWithThrowable(tag, message, throwable);
    }
}
