/*
 * Enabled state is checked in SummaryTrace.traceRecord, which this calls only for pike records;
 * records with no detail are dropped.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;

/**
 * Summary trace "pikeSummary" counting only records whose detail has vdrMode "pike".
 */
public class PikeSummaryTrafficTrace extends SummaryTrace {

    public PikeSummaryTrafficTrace() {
        super("pikeSummary");
    }

    @Override
    public void traceRecord(TrafficRecord trafficRecord, int i) {
        // TextUtils.equals treats a null vdrMode as unequal to "pike".
        if (trafficRecord.getDetail() != null && TextUtils.equals("pike", trafficRecord.getDetail().vdrMode)) {
            super.traceRecord(trafficRecord, i);
        }
    }
}
