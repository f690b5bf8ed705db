package com.meituan.qcs.r.module.flutter.screenmonitor.api;

import android.support.annotation.NonNull;

/**
 * Queue of monitor requests: each added request is checked after its delay.
 */
public interface IMonitorRequestQueue {
    void addMonitorRequest(@NonNull IScreenMonitorRequest request);

    void stop();

    void clear();

    @NonNull
    IMonitorRequestFilter getMonitorRequestFilter();
}
