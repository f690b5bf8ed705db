package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;

/**
 * Monitor of the second verification after a risky login.
 */
public class SecondVerificationMonitor implements LoginMonitorModule {

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    @Override
    public String getEventName() {
        return LoginMonitorKeys.secondVerification;
    }
}
