package com.sankuai.meituan.skyeye.library.core;

import java.util.Map;

/**
 * Stand-in for the Skyeye SDK's switches and report entry: when {@link #debug} is on, the
 * reporters print each report that passes; {@link #reportBlockLogEnabled} prints each report a
 * switch holds back; while {@link #reportSuppressed} is on, monitors send nothing. Reports go to
 * {@link SkyeyeReporter}, the stand-in's in-memory report store. "Belong" names whose report it
 * is: the app's own, or an SDK's inside it.
 */
public final class DebugSwitch {
    public static volatile boolean debug;
    public static volatile boolean reportBlockLogEnabled;
    public static volatile boolean reportSuppressed;
    /** Route events go to Babel at once when on, else into {@link CacheManager}. */
    public static volatile boolean babelReportEnabled = true;
    public static volatile String appBelong = "app";
    public static volatile String sdkBelong = "sdk";

    private static final Reporter REPORTER = new Reporter();

    private DebugSwitch() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isPageLogEnabled() {
        return debug;
    }

    public static boolean isReportSuppressed() {
        return reportSuppressed;
    }

    public static boolean isBabelReportEnabled() {
        return babelReportEnabled;
    }

    public static String getBelong(boolean sdk) {
        return sdk ? sdkBelong : appBelong;
    }

    public static String getImageBelong() {
        return appBelong;
    }

    public static Reporter getReporter() {
        return REPORTER;
    }

    public static void reportSuccess(String bizName, String module, String subKey, Map details) {
        SkyeyeReporter.reportSuccess(bizName, module, subKey, details);
    }

    public static void reportFailure(String bizName, String module, String subKey, String description, Map details) {
        SkyeyeReporter.reportFailure(bizName, module, subKey, description, details);
    }

    /** Without a description a report is a success, with one a failure. */
    public static final class Reporter {
        private Reporter() {
        }

        public void report(String bizName, String module, String subKey, Map details) {
            reportSuccess(bizName, module, subKey, details);
        }

        public void report(String bizName, String module, String subKey, String description, Map details) {
            reportFailure(bizName, module, subKey, description, details);
        }

        public void reportWithDescription(String bizName, String module, String subKey, String description, Map details) {
            reportFailure(bizName, module, subKey, description, details);
        }
    }
}
