package com.sankuai.meituan.retrofit2;

/**
 * Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): the listener that its
 * request log goes to (the app's Logan). Setting null turns the log off.
 */
public final class LogUtils {
    public interface LogListener {
        void log(String tag, String message);
    }

    private static volatile LogListener listener;

    private LogUtils() {
    }

    public static void setLogListener(LogListener logListener) {
        listener = logListener;
    }

    public static void log(String tag, String message) {
        LogListener current = listener;
        if (current != null) {
            current.log(tag, message);
        }
    }
}
