package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;

/**
 * {@link SummaryTrace} under its short name, for the app's own module summaries: a(record,
 * netType) is the summary's filter. Subclasses narrow it and pass the records they keep on to
 * super.a, which counts them.
 */
public class j extends SummaryTrace {

    public j(String moduleName) {
        super(moduleName);
    }

    public void a(TrafficRecord record, int netType) {
        super.filter(record, netType);
    }

    @Override
    public void filter(TrafficRecord record, int netType) {
        a(record, netType);
    }
}
