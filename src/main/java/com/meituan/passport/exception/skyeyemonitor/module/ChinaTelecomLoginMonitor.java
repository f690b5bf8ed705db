/*
 * Passes the China Telecom login result to i.a under bizName and chinatelecomLogin: either a
 * success with the caller's map, or a token failure built from an int code and a message. Its
 * shape matches ChinaMobileLoginMonitor, with sub-keys starting with chinatelecom.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ChinaTelecomLoginMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSuccess(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be90149ed2f11568f2a2c472e75101dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be90149ed2f11568f2a2c472e75101dc");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinatelecom_login_success", map);
    }

    /**
     * Wraps i and str in a new map under code and message, so reportTokenFailed(-1, null) still
     * sends {code=-1, message=null}; the description means getting the token failed.
     */
    public void reportTokenFailed(int i, String str) {
        Object[] objArr = {new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0fc11abef26fa4466d4d40cf5c004948", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0fc11abef26fa4466d4d40cf5c004948");
            return;
        }
        Map hashMap = new HashMap();
        hashMap.put("code", Integer.valueOf(i));
        hashMap.put("message", str);
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinatelecom_login_get_token_failed", "获取 token 失败", hashMap);
    }

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    /**
     * Returns the constant itself, so this value cannot drift from getModule's case for
     * chinatelecomLogin, which is index 6.
     */
    @Override
    public String getEventName() {
        return LoginMonitorKeys.chinatelecomLogin;
    }
}
