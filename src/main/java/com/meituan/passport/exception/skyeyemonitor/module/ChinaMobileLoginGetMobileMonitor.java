/*
 * Passes the success or failure of the China Mobile mobile-number prefetch step to i.a under
 * bizName and the chinamobileLoginGetMobile event. Both methods forward the caller's map as given
 * and differ only in sub-key; failure adds a description meaning number prefetch failed. Each
 * method first gives PatchProxy the chance to run a patched body instead.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ChinaMobileLoginGetMobileMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The success sub-key is chinamobile_login_get_mobile_success, and no description is passed.
     */
    public void reportSuccess(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db0a031635ae1e0da98716933b34b8a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db0a031635ae1e0da98716933b34b8a4");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinamobile_login_get_mobile_success", map);
    }

    public void reportFailed(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fefec2b1a46422098482be65fb8c12b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fefec2b1a46422098482be65fb8c12b9");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinamobile_login_get_mobile_failed", "预取号失败", map);
    }

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    /**
     * Returns the same key that getModule maps to index 7 and this class.
     */
    @Override
    public String getEventName() {
        return LoginMonitorKeys.chinamobileLoginGetMobile;
    }
}
