package com.sankuai.meituan.arbiter.hook;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Arbiter SDK's start-activity log collector. The SDK gathers what is logged
 * while an activity start runs and hands it to its listener when the start finishes; no start is
 * hooked here, so each logged entry is handed on at once, as the info of one finished start.
 */
public final class LogCollector {
    private static final LogCollector INSTANCE = new LogCollector();
    private volatile LogListener listener;

    private LogCollector() {
    }

    public static LogCollector instance() {
        return INSTANCE;
    }

    /** Replaces the listener set before. */
    public void setLogListener(LogListener listener) {
        this.listener = listener;
    }

    public void addLogForExecStartActivity(String key, Object value) {
        LogListener current = listener;
        if (current == null) {
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put(key, value);
        current.onExecStartActivityFinish(info);
    }

    /** Told of the info logged for each finished activity start. */
    public interface LogListener {
        void onExecStartActivityFinish(Map<String, Object> info);
    }
}
