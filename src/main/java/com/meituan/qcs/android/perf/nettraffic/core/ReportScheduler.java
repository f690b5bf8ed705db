package com.meituan.qcs.android.perf.nettraffic.core;

/**
 * Asked by the record triggers for a sample and report now.
 */
public interface ReportScheduler {
    void onSchedule(long currentTimeMillis);
}
