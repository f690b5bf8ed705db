package com.meituan.qcs.r.module.flutter.screenmonitor.api;

/**
 * Checks the current page for one request and hands the result on.
 */
public interface IScreenMonitorDetector {
    void startMonitor(IScreenMonitorRequest request);
}
