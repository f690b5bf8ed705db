package com.meituan.qcs.r.module.flutter.screenmonitor.api;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.flutter.screenmonitor.bean.ScreenMonitorResult;

/**
 * Receives each check's result: normal, or exception when the page looks blank.
 */
public interface IMonitorResultListener {
    void onMonitorResultNormal(@NonNull ScreenMonitorResult screenMonitorResult);

    void onMonitorResultException(@NonNull ScreenMonitorResult screenMonitorResult);
}
