package com.sankuai.waimai.alita.core.utils;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Alita runtime's logger: writes to the Android log under "alita" and hands
 * each line to the listeners (the assistant's consoles).
 */
public final class AlitaLogger {
    private static final String TAG = "alita";
    private static final List<LogListener> listeners = new CopyOnWriteArrayList<>();

    public interface LogListener {
        void onLog(String log);

        void onLog(JSONObject userData);

        void onDebug(String debug);

        void onWarn(String warn);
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

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
        for (LogListener listener : listeners) {
            listener.onLog(message);
        }
    }

    public static void log(String tag, String message) {
        log(tag + ": " + message);
    }
}
