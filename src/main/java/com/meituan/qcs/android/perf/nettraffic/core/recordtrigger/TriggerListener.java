package com.meituan.qcs.android.perf.nettraffic.core.recordtrigger;

import android.content.Context;

import com.meituan.qcs.android.perf.nettraffic.core.ReportScheduler;

/**
 * 触发器: once started, calls the scheduler when its event happens.
 */
public interface TriggerListener {
    void start(Context context, ReportScheduler scheduler);
}
