/*
 * Routes chinatelecomInHouseLogin outcomes to i.a with bizName, that event name and sub-keys
 * starting with its value. Success and passport exceptions forward the caller's map. Other
 * failures are reduced to the code, message and type from an ApiException. The passport-exception
 * description here names the error range 401 to 405, and the other failure is described as other
 * exception.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ChinaTelecomInHouseLoginMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSuccess(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "331d3c212771a22ccf60ccf76db5cff6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "331d3c212771a22ccf60ccf76db5cff6");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinatelecom_meituan_login_success", map);
    }

    /**
     * The description refers to errors 401 to 405, but nothing here checks the map's contents, so
     * the caller decides which errors come through this method.
     */
    public void reportPassportException(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09c59064156b55d63795b2e46af9e347", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09c59064156b55d63795b2e46af9e347");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinatelecom_meituan_login_passport_exception", "401~405错误", map);
    }

    public void reportOtherException(ApiException apiException) {
        Object[] objArr = {apiException};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb7f39856cb56207afd8272fdef44783", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb7f39856cb56207afd8272fdef44783");
        } else if (apiException != null) {
            Map hashMap = new HashMap();
            hashMap.put("code", apiException.code);
            hashMap.put("message", apiException.getMessage());
            hashMap.put("type", apiException.type);
            com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "chinatelecom_meituan_login_other", "其它异常", hashMap);
        }
    }

    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    /**
     * getModule reaches this class through index 13, which it writes as '\r'.
     */
    @Override
    public String getEventName() {
        return LoginMonitorKeys.chinatelecomInHouseLogin;
    }
}
