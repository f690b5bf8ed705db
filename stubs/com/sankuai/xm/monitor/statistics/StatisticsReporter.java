package com.sankuai.xm.monitor.statistics;

import com.sankuai.xm.monitor.report.ReportManager;

/**
 * Stand-in for the IM SDK's statistics reporter: an exception becomes one event for the SDK's
 * tracking reporter.
 */
public class StatisticsReporter {

    public static void reportException(String module, String where, Throwable e) {
        ReportManager.getInstance().report("exception " + module + " " + where + " " + e);
    }
}
