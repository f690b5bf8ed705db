package com.sankuai.andytools;

/** The debug log under another name: hands each call to {@link LogUtils2}. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void debug(String tag, CharSequence message) {
        LogUtils2.debugAt(tag, message, 2);
    }

    public static void verbose(String tag, CharSequence message) {
        LogUtils2.verboseAt(tag, message, 2);
    }
}
