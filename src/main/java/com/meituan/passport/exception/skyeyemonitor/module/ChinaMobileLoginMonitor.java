/*
 * Passes the China Mobile login result to i.a under bizName and the chinamobile_login event:
 * either a success with the caller's map, or a token failure described by an int code and a
 * message. Token failures are packed into a fresh two-entry map here, so callers pass raw values
 * rather than a map.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ChinaMobileLoginMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSuccess(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "011c3331d01388414ceda83ede01e447", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "011c3331d01388414ceda83ede01e447");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinamobile_login_success", map);
    }

    /**
     * Boxes i under the key code and stores str under message; a null str is kept as a null value,
     * which HashMap allows. For example, reportTokenFailed(5, "timeout") sends {code=5,
     * message=timeout} with a description meaning getting the token failed.
     */
    public void reportTokenFailed(int i, String str) {
        Object[] objArr = {new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09a38aeb6b1ddf8d01f8c7c2d4167a94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09a38aeb6b1ddf8d01f8c7c2d4167a94");
            return;
        }
        Map hashMap = new HashMap();
        hashMap.put("code", Integer.valueOf(i));
        hashMap.put("message", str);
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinamobile_login_get_token_failed", "获取 token 失败", hashMap);
    }

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    /**
     * Returns a literal rather than LoginMonitorKeys.chinamobileLogin; the two strings are equal
     * and must stay so, because getModule selects this class by the constant.
     */
    @Override
    public String getEventName() {
        return "chinamobile_login";
    }
}
