package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;

/**
 * Monitor of a third-party login whose account is not yet bound.
 */
public class OauthUnbindedLoginMonitor implements LoginMonitorModule {

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    @Override
    public String getEventName() {
        return LoginMonitorKeys.oauthLoginUnbinded;
    }
}
