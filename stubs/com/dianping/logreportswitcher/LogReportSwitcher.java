package com.dianping.logreportswitcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's log-report switch board (fed by a remote config there): a switch per
 * name, set here by the app; an unset switch takes the caller's default.
 */
public final class LogReportSwitcher {
    private static final LogReportSwitcher INSTANCE = new LogReportSwitcher();
    private final Map<String, Boolean> switches = new ConcurrentHashMap<>();

    public static LogReportSwitcher getInstance() {
        return INSTANCE;
    }

    public void setEnabled(String name, boolean enabled) {
        switches.put(name, enabled);
    }

    public boolean isEnabled(String name, boolean defaultValue) {
        Boolean value = switches.get(name);
        return value != null ? value : defaultValue;
    }
}
