package com.meituan.qcs.r.module.flutter.screenmonitor.api;

/**
 * Decides whether a request is left out before it is queued.
 */
public interface IMonitorRequestFilter {
    boolean isFiltered(IScreenMonitorRequest request);
}
