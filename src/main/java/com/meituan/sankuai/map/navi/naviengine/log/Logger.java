/*
 * Forwards log lines and metrics to one static LoggerDefinition and drops them while none is set.
 * Each method first copies the volatile field into a local, so a concurrent
 * setLoggerDefinition(null) between the check and the call cannot cause a NullPointerException.
 */
package com.meituan.sankuai.map.navi.naviengine.log;

import java.util.Collections;
import java.util.Map;

/** The engine's log: hands each line and metric to the host's {@link LoggerDefinition}, if one is set. */
public final class Logger {
    private static volatile LoggerDefinition sDefinition;

    private Logger() {
    }

    public static void setLoggerDefinition(LoggerDefinition definition) {
        sDefinition = definition;
    }

    public static void i(String tag, String msg) {
        LoggerDefinition definition = sDefinition;
        if (definition != null) {
            definition.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        LoggerDefinition definition = sDefinition;
        if (definition != null) {
            definition.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        LoggerDefinition definition = sDefinition;
        if (definition != null) {
            definition.e(tag, msg, tr);
        }
    }

    public static void report(String eventTag, float value) {
        // The short form passes null params and an empty poiId.
        report(eventTag, value, null, "");
    }

    public static void report(String eventTag, float value, Map<String, String> params, String poiId) {
        LoggerDefinition definition = sDefinition;
        if (definition != null) {
            // singletonList boxes the float into an immutable one-element list.
            definition.report(eventTag, Collections.singletonList(value), params, poiId);
        }
    }
}
