/*
 * Records with no URL, or whose URL yields no host, are skipped; the others add their bytes to
 * their host's totals, so every path on one host shares a single entry.
 */
package com.meituan.metrics.traffic.trace;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;

/**
 * Counts the traffic of requests per host, under the name "nativeHostDetail".
 */
public class NativeHostDetailTrafficTrace extends BaseTrafficDetail {

    public NativeHostDetailTrafficTrace() {
        super("nativeHostDetail", "host");
    }

    @Override
    public void traceRecord(TrafficRecord trafficRecord, int type) {
        if (!isEnabled() || TextUtils.isEmpty(trafficRecord.getUrl())) {
            return;
        }
        // Uri.parse does not validate, so a relative URL yields a null host and is dropped below.
        String host = Uri.parse(trafficRecord.getUrl()).getHost();
        if (!TextUtils.isEmpty(host)) {
            addTraffic(host, trafficRecord.rxBytes, trafficRecord.txBytes);
        }
    }
}
