package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;

/**
 * Monitor of the login shared from another app of the maker.
 */
public class NewShareLoginMonitor implements LoginMonitorModule {

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    @Override
    public String getEventName() {
        return LoginMonitorKeys.newShareLogin;
    }
}
