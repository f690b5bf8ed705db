package com.meituan.metrics.traffic;

/** Told of every request's traffic once it has been recorded. */
public interface TrafficListener {
    void onTrafficRecord(TrafficRecord trafficRecord);
}
