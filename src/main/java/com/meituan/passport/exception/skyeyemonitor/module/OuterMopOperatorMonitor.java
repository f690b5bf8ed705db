package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;

/**
 * Monitor of the carrier one-tap login started from outside.
 */
public class OuterMopOperatorMonitor implements LoginMonitorModule {

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    @Override
    public String getEventName() {
        return LoginMonitorKeys.outerMopOperator;
    }
}
