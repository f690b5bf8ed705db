/*
 * Receives a traffic size and a date string when an anomaly is reported.
 */
package com.meituan.metrics.traffic;

public interface TrafficAnomalyListener {

    void onTrafficAnomaly(long trafficSize, String date);
}
