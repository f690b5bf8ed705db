/*
 * Passes China Unicom mobile-number prefetch outcomes to i.a under bizName and
 * chinaunicomLoginGetMobile. Success sends the map with the sub-key
 * chinaunicom_login_get_mobile_success. Failure sends it with chinaunicom_login_get_mobile_failed
 * and a description meaning the unicom one-click login number prefetch failed.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * getModule creates a new instance of this class whenever it receives chinaunicomLoginGetMobile,
 * which it maps through index 16.
 */
public class ChinaUnicomLoginGetMobileMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Like every method in these monitors, it first asks PatchProxy using the method's own id
     * string; an active redirect runs accessDispatch and returns before i.a is called.
     */
    public void reportSuccess(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e245ca89150ac7b514a3438b98961bd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e245ca89150ac7b514a3438b98961bd0");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinaunicom_login_get_mobile_success", map);
    }

    public void reportFailed(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c15de02f0736d543218303ab3fd0257", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c15de02f0736d543218303ab3fd0257");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinaunicom_login_get_mobile_failed", "联通一键登录预取号失败", map);
    }

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    @Override
    public String getEventName() {
        return LoginMonitorKeys.chinaunicomLoginGetMobile;
    }
}
