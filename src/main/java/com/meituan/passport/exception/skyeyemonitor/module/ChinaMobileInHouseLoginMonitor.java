/*
 * Routes the outcomes of the chinamobileInHouseLogin flow to i.a with bizName, that event name and
 * a sub-key starting with its value. Success and passport exceptions forward the caller's map.
 * Other failures are reduced to the code, message and type taken from an ApiException. Each method
 * puts its arguments into objArr and reads changeQuickRedirect into a local before asking
 * PatchProxy, so the check and the dispatch use the same values.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ChinaMobileInHouseLoginMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Success uses the four-argument form of i.a, with no description text.
     */
    public void reportSuccess(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cbfe76be22c821124d088e664a833916", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cbfe76be22c821124d088e664a833916");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinamobile_meituan_login_success", map);
    }

    /**
     * Failure calls add a description, which here means the backend returned an error.
     */
    public void reportPassportException(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8a636772b31a19194d614d107268b21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8a636772b31a19194d614d107268b21");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinamobile_meituan_login_passport_exception", "后台返回错误", map);
    }

    public void reportOtherException(ApiException apiException) {
        Object[] objArr = {apiException};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bdb16b4de96755ea0d9137be11933c41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bdb16b4de96755ea0d9137be11933c41");
        } else if (apiException != null) {
            Map hashMap = new HashMap();
            hashMap.put("code", apiException.code);
            hashMap.put("message", apiException.getMessage());
            hashMap.put("type", apiException.type);
            com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinamobile_meituan_login_other", "其它异常", hashMap);
        }
    }

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    /**
     * Must equal the key that getModule maps to this class through index 12.
     */
    @Override
    public String getEventName() {
        return LoginMonitorKeys.chinamobileInHouseLogin;
    }
}
