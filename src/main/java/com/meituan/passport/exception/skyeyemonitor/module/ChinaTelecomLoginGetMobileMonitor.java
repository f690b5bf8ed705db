/*
 * Passes the outcome of China Telecom's mobile-number prefetch to i.a under bizName and
 * chinatelecomLoginGetMobile. Success and failure both pass the caller's map as given and differ
 * only in sub-key; failure adds a description meaning the telecom one-click login number prefetch
 * failed.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * getModule builds this class when the index is 8, which it matches as '\b'.
 */
public class ChinaTelecomLoginGetMobileMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSuccess(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c8c4d7911a0c04a79386bb93454dde4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c8c4d7911a0c04a79386bb93454dde4");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinatelecom_login_get_mobile_success", map);
    }

    /**
     * Neither method checks the map for null; it is forwarded as received.
     */
    public void reportFailed(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "962ab6875a38c15d199e52ddbab02ccf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "962ab6875a38c15d199e52ddbab02ccf");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinatelecom_login_get_mobile_failed", "电信一键登录预取号失败", map);
    }

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    @Override
    public String getEventName() {
        return LoginMonitorKeys.chinatelecomLoginGetMobile;
    }
}
