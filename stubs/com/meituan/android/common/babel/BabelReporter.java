package com.meituan.android.common.babel;

import com.meituan.android.common.kitefly.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's Babel log reporter: keeps each log that it is given, in order, since no
 * log server can be reached here.
 */
public final class BabelReporter {
    private static final List<Log> logs = Collections.synchronizedList(new ArrayList<Log>());
    private static volatile Config config;

    private BabelReporter() {
    }

    public static void init(Config config) {
        BabelReporter.config = config;
    }

    public static Config getConfig() {
        return config;
    }

    public static void report(Log log) {
        if (log != null) {
            logs.add(log);
        }
    }

    public static void log(Log log) {
        report(log);
    }

    public static void reportLog(Log log) {
        report(log);
    }

    public static void reportNow(Log log) {
        report(log);
    }

    public static void report(String tag, String message, Map<String, Object> optional) {
        report(new Log.Builder(message).tag(tag).optional(optional == null ? new HashMap<String, Object>() : optional).build());
    }

    /** The logs given so far. */
    public static List<Log> logs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    /** The app's details that logs carry. */
    public static class Config {
        private final String appVersion;

        public Config(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }
    }
}
