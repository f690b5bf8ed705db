/*
 * Reports the operator one-tap login switch state to Skyeye under biz_passport and this module's
 * name. An open switch is sent as a success event and a closed switch as a failure event, both
 * with the phone number, and the closed event also carries the error code.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class OperatorLoginSwitchModule implements LoginMonitorModule {


    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        return "passport_operator_login_switch";
    }

    public void reportSwitchOpen(String phoneNum) {
        Map<String, Object> customReportMap = new HashMap<>();
        // A null or empty phone number is sent as the text "null", so the phoneNum key is always
        // present.
        customReportMap.put("phoneNum", TextUtils.isEmpty(phoneNum) ? "null" : phoneNum);
        SkyeyeReporter.reportSuccess(getBizName(), getModuleName(), "passport_operator_switch_open", customReportMap);
    }

    public void reportSwitchClosed(String phoneNum, int code) {
        Map<String, Object> customReportMap = new HashMap<>();
        customReportMap.put("phoneNum", TextUtils.isEmpty(phoneNum) ? "null" : phoneNum);
        customReportMap.put("code", code);
        SkyeyeReporter.reportFailure(getBizName(), getModuleName(), "passport_operator_switch_closed", "一键登录开关关闭", customReportMap);
    }
}
