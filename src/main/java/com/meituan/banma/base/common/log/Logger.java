/*
 * Sends log lines at four levels to a handler that can be swapped, and falls back to logcat when
 * none is set. The handler and the debug flag are volatile statics, so a change made on one thread
 * is seen by later calls on any thread. Overloads that take a Throwable turn it into its stack
 * trace string first.
 */
package com.meituan.banma.base.common.log;

import android.util.Log;

/**
 * The base library's log: each line goes to the app's LogHandler when one is set, else to logcat.
 * log() lines are debug lines and only go out while debug is on.
 */
public final class Logger {
    private static volatile LogHandler logHandler;
    private static volatile boolean debug;

    private Logger() {
    }

    public static void setLogHandler(LogHandler handler) {
        logHandler = handler;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(String tag, String message) {
        if (debug) {
            write(Log.DEBUG, tag, message);
        }
    }

    public static void log(String tag, Throwable throwable) {
        // This overload is also gated by debug because it goes through log(tag, message), but the
        // stack trace string is built even when debug is off.
        log(tag, Log.getStackTraceString(throwable));
    }

    public static void info(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    public static void info(String tag, Throwable throwable) {
        write(Log.INFO, tag, Log.getStackTraceString(throwable));
    }

    public static void warn(String tag, String message) {
        write(Log.WARN, tag, message);
    }

    public static void warn(String tag, Throwable throwable) {
        write(Log.WARN, tag, Log.getStackTraceString(throwable));
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message);
    }

    public static void error(String tag, Throwable throwable) {
        write(Log.ERROR, tag, Log.getStackTraceString(throwable));
    }

    private static void write(int level, String tag, String message) {
        // Read once into a local, so a concurrent setLogHandler(null) between the null check and
        // the call cannot cause a NullPointerException.
        LogHandler handler = logHandler;
        if (handler != null) {
            handler.log(level, tag, message);
        } else {
            // String.valueOf turns a null message into "null", because Log.println rejects a null
            // message.
            Log.println(level, tag, String.valueOf(message));
        }
    }
}
