/*
 * Routes scanner log messages to CardScannerMonitor's log, adding the EDFU_LOGAN_ prefix in every
 * method except logRaw and logException. logInfo, logWarn and logDebug behave identically and pass
 * no level to the monitor, so the output does not show which of them was called.
 */
package com.meituan.android.edfu.cardscanner.utils;

import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
    private final static String loganPrefix = "EDFU_LOGAN_";

    private final static String csPrefix = "CS_";

    private final static boolean debugEnabled = false;

    /**
     * 输出带 LOGAN 前缀的信息
     */
    public static void logInfo(String tag, String msg) {
        String formatMsg = loganPrefix + msg;
        CardScannerMonitor.getInstance().log(tag, formatMsg);
    }

    /**
     * 输出带 LOGAN 前缀的警告信息
     */
    public static void logWarn(String tag, String msg) {
        String formatMsg = loganPrefix + msg;
        CardScannerMonitor.getInstance().log(tag, formatMsg);
    }

    /**
     * 输出带 LOGAN 前缀的调试信息
     */
    public static void logDebug(String tag, String msg) {
        CardScannerMonitor.getInstance().log(tag, loganPrefix + msg);
    }

    /**
     * 输出的信息始终不带 LOGAN 前缀
     */
    public static void logRaw(String tag, String msg) {
        CardScannerMonitor.getInstance().log(tag, msg);
    }

    /**
     * 输出异常的类名、信息和堆栈
     */
    public static void logException(String tag, Throwable throwable) {
        StringBuilder msg = new StringBuilder();
        msg.append(tag).append(":\n");

        // A null throwable still logs the tag header on its own; otherwise the stack trace text
        // follows the message directly, with no newline between them.
        if (throwable != null) {
            msg.append("class:").append(throwable.getClass().getName()).append("\n");
            msg.append("message:").append(throwable.getMessage());

            StringWriter s = new StringWriter();
            PrintWriter p = new PrintWriter(s);
            throwable.printStackTrace(p);
            msg.append(s);
        }

        CardScannerMonitor.getInstance().log(tag, msg.toString());
    }
}
