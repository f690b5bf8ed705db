package com.meituan.qcs.logger;

/**
 * The logger under the name most callers use. It is Logger2: the same shared instance, level and
 * adapters; the forms below are the ones callers write that Logger2 does not.
 */
public class Logger extends Logger2 {

    /**
     * A message with no level of its own is logged at INFO.
     */
    public static void log(String tag, String message) {
        info(tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        debug(tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }
}
