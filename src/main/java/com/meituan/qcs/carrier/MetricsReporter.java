package com.meituan.qcs.carrier;

import android.content.Context;

import com.meituan.qcs.carrier.monitor.MonitorReporter;

/**
 * Counts the events that a full queue turned away.
 */
class MetricsReporter {
    MetricsReporter(Context context) {
        IoUtils.init(context);
    }

    void reportLost(int count) {
        MonitorReporter.recordLostLog(count);
    }
}
