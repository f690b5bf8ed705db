package com.sankuai.andytools;

/** The debug log under another name: hands each call to {@link LogUtils}. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, CharSequence message) {
        LogUtils.debugAt(tag, message, 2);
    }

    public static void info(String tag, CharSequence message) {
        LogUtils.infoAt(tag, message, 2);
    }

    public static void warn(String tag, CharSequence message) {
        LogUtils.warn(tag, message);
    }

    public static void error(String tag, CharSequence message) {
        LogUtils.error(tag, message);
    }
}
