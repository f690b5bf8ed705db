/*
 * Receives a traffic event name with client-side and server-side byte counts.
 */
package com.meituan.rtmp.base.report;

/**
 * 流量上报模块
 */
public interface TrafficReporter {
    void reportTraffic(String event, long clientBytes, long serverBytes);
}
