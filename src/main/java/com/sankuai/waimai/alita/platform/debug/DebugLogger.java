/*
 * Forwards debug messages unchanged to AlitaLogger.log through a single deprecated static entry
 * point.
 */
package com.sankuai.waimai.alita.platform.debug;

import com.sankuai.waimai.alita.core.utils.AlitaLogger;

public class DebugLogger {
    private static final String TAG = "AlitaTestLog";

    @Deprecated
    public static void log(String log) {
        AlitaLogger.log(log);
    }
}
