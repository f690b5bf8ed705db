package com.sankuai.xm.log;

/**
 * Stand-in for the IM SDK's log settings: whether log lines also go to logcat.
 */
public class LogConfig {
    private static volatile boolean logcatEnabled;

    public static boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    public static void setLogcatEnabled(boolean enabled) {
        logcatEnabled = enabled;
    }
}
