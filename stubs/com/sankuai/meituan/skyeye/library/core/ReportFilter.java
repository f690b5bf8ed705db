package com.sankuai.meituan.skyeye.library.core;

/**
 * Stand-in for the Skyeye SDK's report filter, the switches that its remote config hands out: no
 * config service is here, so a report kind is on or off as the caller's default says, and the
 * schedule period is the caller's default.
 */
public final class ReportFilter {
    private static final ReportFilter INSTANCE = new ReportFilter();

    private ReportFilter() {
    }

    public static ReportFilter getInstance() {
        return INSTANCE;
    }

    public boolean isReportEnabled(String kind, String page, boolean defaultValue) {
        return defaultValue;
    }

    public boolean isEnabled(String kind, String page, boolean defaultValue) {
        return isReportEnabled(kind, page, defaultValue);
    }

    public int getSchedulePeriod(int defaultValue) {
        return defaultValue;
    }
}
