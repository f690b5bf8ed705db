package com.sankuai.xm.log;

/**
 * Stand-in for the IM SDK's formatted log line: written through {@link Logger}.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String format, Object... args) {
        Logger.log(tag, format, args);
    }
}
