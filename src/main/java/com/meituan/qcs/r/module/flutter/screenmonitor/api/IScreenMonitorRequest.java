package com.meituan.qcs.r.module.flutter.screenmonitor.api;

import android.graphics.Rect;

/**
 * One request to check a page after an event: the page and event names, the delay before the
 * check, the screen area to look at and the share of one colour above which the page counts as
 * blank.
 */
public interface IScreenMonitorRequest {
    String pageName();

    String eventName();

    int delayDetectInMillSeconds();

    Rect monitorRect();

    float threshold();
}
