package com.meituan.android.common.metricx.utils;

/**
 * Stand-in for the Metricx detail logger (named Hashing in the SDK): a message, or a tagged
 * message with its payload; each hands on to {@link Logger}.
 */
public final class Hashing {
    private static final Hashing INSTANCE = new Hashing();

    private Hashing() {
    }

    public static Hashing getInstance() {
        return INSTANCE;
    }

    public void log(Object... parts) {
        Logger.getInstance().log(parts);
    }

    public void logDetail(String tag, String message, Object... payload) {
        Logger.getInstance().d(tag, message, java.util.Arrays.deepToString(payload));
    }
}
