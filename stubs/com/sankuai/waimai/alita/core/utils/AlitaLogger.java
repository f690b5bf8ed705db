package com.sankuai.waimai.alita.core.utils;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Alita runtime's logger: writes to the Android log under "alita" and hands
 * each line to the listeners (the assistant's consoles) and the watchers (the debugger's
 * forwarder); each takes the calls it overrides.
 */
public final class AlitaLogger {
    private static final String TAG = "alita";
    private static final List<LogListener> listeners = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<Boolean> DELIVERING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    public interface LogListener {
        default void onLog(String log) {
        }

        default void onLog(JSONObject userData) {
        }

        default void onDebug(String debug) {
        }

        default void onWarn(String warn) {
        }

        default void onDebugLog(String msg) {
        }

        default void onInfoLog(String msg) {
        }

        default void onErrorLog(String msg) {
        }

        default void onJsonLog(JSONObject jsonObject) {
        }
    }

    private AlitaLogger() {
    }

    public static void addListener(LogListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(LogListener listener) {
        listeners.remove(listener);
    }

    /** Watchers are kept once each, however often they are registered or added. */
    public static void registerWatcher(LogListener watcher) {
        addWatcher(watcher);
    }

    public static void addWatcher(LogListener watcher) {
        if (watcher != null && !listeners.contains(watcher)) {
            listeners.add(watcher);
        }
    }

    public static void unregisterWatcher(LogListener watcher) {
        listeners.remove(watcher);
    }

    public static void removeWatcher(LogListener watcher) {
        listeners.remove(watcher);
    }

    /**
     * A line logged while the listeners take one (the debugger's forwarder logs what it sends)
     * goes to the Android log only.
     */
    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
        if (DELIVERING.get()) {
            return;
        }
        DELIVERING.set(true);
        try {
            for (LogListener listener : listeners) {
                listener.onLog(message);
                listener.onInfoLog(message);
            }
        } finally {
            DELIVERING.set(false);
        }
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void log(String tag, String message) {
        log(tag + ": " + message);
    }
}
