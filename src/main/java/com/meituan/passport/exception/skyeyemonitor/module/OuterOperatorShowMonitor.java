package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;

/**
 * Monitor of the carrier one-tap login page shown from outside.
 */
public class OuterOperatorShowMonitor implements LoginMonitorModule {

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    @Override
    public String getEventName() {
        return LoginMonitorKeys.outerOperatorShow;
    }
}
