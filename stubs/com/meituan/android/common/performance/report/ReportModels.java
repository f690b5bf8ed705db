package com.meituan.android.common.performance.report;

/**
 * Stand-in for the performance SDK's report models: the answer of a crash or performance data
 * post (no field of it is read here).
 */
public class ReportModels {
    public static class ReportResponse {
    }
}
