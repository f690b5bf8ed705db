package com.meituan.qcs.android.navi;

/**
 * Trace log of the navigation views: each line goes to the navigation log (NaviLog) at debug level.
 */
public final class NaviLogger {

    private NaviLogger() {
    }

    public static void log(String msg) {
        NaviLog.debug(msg);
    }
}
