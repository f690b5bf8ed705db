package com.meituan.qcs.logger;

/**
 * The logger under its short name: a logs at INFO, b at DEBUG, e at ERROR, all through Logger.
 */
public class c_2 {

    public static void a(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void b(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void e(String tag, String message) {
        Logger.error(tag, message);
    }
}
