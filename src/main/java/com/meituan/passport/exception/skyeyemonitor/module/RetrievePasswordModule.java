/*
 * Reports password retrieval outcomes to Skyeye under biz_passport and retrieve_password. Success
 * passes the caller's map through as is, while failure builds a map from the ApiException's code,
 * message and type, then picks the event name by code.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class RetrievePasswordModule implements LoginMonitorModule {

    /**
     * 密码设置错误的code
     */
    public static final int PASSWORD_RULE_ERROR_CODE =  101016;
    /**
     * Along with PASSWORD_RULE_ERROR_CODE, this code sends a failure to the user-set password
     * event rather than the generic one.
     */
    public static final int PASSWORD_SETTING_ERROR_CODE = 101084;

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        return "retrieve_password";
    }

    /**
     * 找回密码成功事件
     */
    public void reportRetrievePasswordSuccess(Map<String, Object> retrievePasswordMap) {
        SkyeyeReporter.reportSuccess(getBizName(), getModuleName(), "retrieve_password_success", retrievePasswordMap);
    }

    /**
     * 找回密码失败上报事件
     */
    public void reportRetrievePasswordFailure(ApiException e) {
        // A null exception sends no event at all.
        if (e == null) {
            return;
        }
        // 仅判断是否是密码设置错误
        Map<String, Object> failMap = new HashMap<>();
        if (e != null) {
            failMap.put("code", e.code);
            failMap.put("message", e.getMessage());
            failMap.put("type", e.type);
        }
        // For example, code 101084 goes to retrieve_password_userset_error, and any other code
        // goes to retrieve_password_failed.
        if (e.code == PASSWORD_RULE_ERROR_CODE || e.code == PASSWORD_SETTING_ERROR_CODE) {
            SkyeyeReporter.reportFailure(getBizName(), getModuleName(), "retrieve_password_userset_error", "密码设置不合规范", failMap);
        } else {
            SkyeyeReporter.reportFailure(getBizName(), getModuleName(), "retrieve_password_failed", "找回密码失败", failMap);
        }
    }
}
