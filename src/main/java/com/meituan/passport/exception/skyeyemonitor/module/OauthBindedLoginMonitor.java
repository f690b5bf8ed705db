/*
 * Passes the outcome of a bound third-party login to i.a, together with this module's business and
 * event names: a success with the caller's own parameters, or a failure as a map of the server
 * error's code, message and type.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor of a third-party login whose account is bound: a success, or a failure with the
 * server's code, message and type.
 */
public class OauthBindedLoginMonitor implements LoginMonitorModule {

    public void onLoginSucceeded(Map<String, Object> params) {
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "oauth_login_binded_success", params);
    }

    public void onLoginFailed(ApiException apiException) {
        // A null error returns at once, so nothing is passed on for it.
        if (apiException == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", apiException.code);
        map.put("message", apiException.getMessage());
        // The type is null when the server named none, and HashMap keeps that null value.
        map.put("type", apiException.type);
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "oauth_login_binded_failed", "第三方登录失败", map);
    }

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    @Override
    public String getEventName() {
        return LoginMonitorKeys.oauthLoginBinded;
    }
}
