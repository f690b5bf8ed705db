/*
 * Groups static helpers used in the service process: info and debug logging under prefixed tags, a
 * small "{}" formatter, the map of Horn query parameters built from an Environment, an Environment
 * comparison and a cancellable daemon thread.
 */
package com.meituan.qcs.diggers;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Logging and environment helpers of the diggers service process.
 */
final class ErrorLogger {
    private static final String PREFIX = "Diggers-";

    private ErrorLogger() {
    }

    static void log(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    /**
     * Each "{}" in the pattern takes the next argument, in order.
     */
    static void logDebug(String tag, String pattern, Object... args) {
        // The pattern is formatted only when debug logging is enabled for the prefixed tag.
        if (Log.isLoggable(PREFIX + tag, Log.DEBUG)) {
            Log.d(PREFIX + tag, format(pattern, args));
        }
    }

    static String format(String pattern, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int argIndex = 0;
        int at;
        // Placeholders beyond the argument count stay as text. For example, "a{}b{}" with the
        // single argument 1 appends "a1", stops, then appends "b{}", giving "a1b{}".
        while ((at = pattern.indexOf("{}", from)) >= 0 && argIndex < args.length) {
            sb.append(pattern, from, at).append(args[argIndex++]);
            from = at + 2;
        }
        return sb.append(pattern.substring(from)).toString();
    }

    /**
     * The Horn query parameters that select the diggers command for this environment.
     */
    static Map<String, Object> toHornMap(Environment environment) {
        Map<String, Object> map = new HashMap<>();
        if (environment == null) {
            return map;
        }
        // Null fields are left out of the map, while debug is always present.
        if (environment.channel != null) {
            map.put("channel", environment.channel);
        }
        if (environment.deviceId != null) {
            map.put("deviceId", environment.deviceId);
        }
        if (environment.appVersion != null) {
            map.put("appVersion", environment.appVersion);
        }
        if (environment.osVersion != null) {
            map.put("osVersion", environment.osVersion);
        }
        map.put("debug", environment.debugMode);
        return map;
    }

    static boolean isSameEnvironment(Environment current, Environment other) {
        // Two nulls count as the same, and a null current never equals a non-null other.
        return current == other || (current != null && current.equals(other));
    }

    /**
     * A thread that dumps state until it is cancelled.
     */
    static class DumperThread extends Thread {
        private volatile boolean cancelled;

        DumperThread(String name) {
            super(name);
            // The thread is a daemon, so it does not keep the process alive.
            setDaemon(true);
        }

        void cancel() {
            cancelled = true;
            // The interrupt wakes the thread if it is blocked in a sleep or wait, so it can see
            // the flag.
            interrupt();
        }

        boolean isCancelled() {
            return cancelled;
        }
    }
}
