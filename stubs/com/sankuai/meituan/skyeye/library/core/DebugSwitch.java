package com.sankuai.meituan.skyeye.library.core;

import java.util.Map;

/**
 * Stand-in for the Skyeye SDK's debug switch: when {@link #debug} is on, the reporters print each
 * report that passes. Off unless a debug build turns it on. Its report calls hand each report to
 * {@link SkyeyeReporter}, the stand-in's in-memory report store.
 */
public final class DebugSwitch {
    public static volatile boolean debug;

    private DebugSwitch() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void reportSuccess(String bizName, String module, String subKey, Map details) {
        SkyeyeReporter.reportSuccess(bizName, module, subKey, details);
    }

    public static void reportFailure(String bizName, String module, String subKey, String description, Map details) {
        SkyeyeReporter.reportFailure(bizName, module, subKey, description, details);
    }
}
