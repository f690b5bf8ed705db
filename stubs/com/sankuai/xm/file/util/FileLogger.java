package com.sankuai.xm.file.util;

import com.sankuai.xm.log.Logger;

/**
 * Stand-in for the file SDK's logger: formatted lines through the IM SDK's logger.
 */
public final class FileLogger {
    private static final String TAG = "xm_file";

    private FileLogger() {
    }

    public static void debug(String format, Object... args) {
        Logger.log(TAG, format, args);
    }

    public static void info(String format, Object... args) {
        Logger.log(TAG, format, args);
    }

    public static void error(String format, Object... args) {
        Logger.error(String.format(format, args));
    }

    public static void exception(String requestId, Throwable t) {
        Logger.exception(t, TAG + " " + requestId);
    }
}
