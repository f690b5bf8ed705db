package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;

/**
 * Summary trace "downloadManager" counting only records whose detail has vdrMode
 * "downloadManager" (downloads made through the system's DownloadManager).
 */
public class DownloadManagerSummaryTrafficTrace extends SummaryTrace {

    public DownloadManagerSummaryTrafficTrace() {
        super("downloadManager");
    }

    @Override
    public void traceRecord(TrafficRecord trafficRecord, int i) {
        if (trafficRecord.getDetail() != null && TextUtils.equals("downloadManager", trafficRecord.getDetail().vdrMode)) {
            super.traceRecord(trafficRecord, i);
        }
    }
}
