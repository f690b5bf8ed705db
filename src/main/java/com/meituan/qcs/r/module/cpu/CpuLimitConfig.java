/*
 * Supplies fixed CPU monitor limits: a trace count of two, jiffy limits of 25000 and 5000, a 60000
 * ms check interval and a 300000 ms report interval, which spans five check intervals.
 */
package com.meituan.qcs.r.module.cpu;

import com.meituan.robust.ChangeQuickRedirect;

public class CpuLimitConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CpuLimitConfig() {
    }

    public int getTraceCountLimit() {
        return 2;
    }

    public int getAllIntervalJiffiesLimit() {
        return 25000;
    }

    public int getSingleIntervalJiffiesLimit() {
        return 5000;
    }

    public int getJiffIntervalMillis() {
        return 60000;
    }

    public int getReportIntervalMillis() {
        return 300000;
    }
}
