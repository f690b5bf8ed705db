/*
 * Sends events about the login step that follows the operator check. There are three outcomes:
 * success, a passport error, or any other ApiException. Each method first lets PatchProxy take
 * over through the static changeQuickRedirect, then passes the biz name, module name, an event key
 * and a map to i.a. The two map-taking methods forward the caller's map as is. The exception
 * method builds its own map from the exception's fields.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ChinaUnicomMeituanLoginMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportMeituanLoginSuccess(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "35c56c30fda5b48829da0503269b0ad6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "35c56c30fda5b48829da0503269b0ad6");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "chinaunicom_meituan_login_success", map);
    }

    public void reportMeituanLoginPassportException(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b5ce5a396fe5fd1f82dc8ff13674eaf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b5ce5a396fe5fd1f82dc8ff13674eaf7");
            return;
        }
        // The description labels this event as the 401~405 error range, but the method checks no
        // code itself. Which failures land here is decided entirely by the caller.
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "chinaunicom_meituan_login_passport_exception", "401~405错误", map);
    }

    public void reportMeituanLoginOtherException(ApiException apiException) {
        Object[] args = {apiException};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f35b589272f260c2804c721562710ec3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f35b589272f260c2804c721562710ec3");
            return;
        }
        // A null exception is dropped silently after the patch check, so no "other" event is sent
        // for it.
        if (apiException == null) {
            return;
        }
        // code, message and type are copied from the exception into a new map. The message comes
        // from getMessage() and may be null, which HashMap stores without complaint.
        Map<String, Object> map = new HashMap<>();
        map.put("code", apiException.code);
        map.put("message", apiException.getMessage());
        map.put("type", apiException.type);
        // The map built here is the only payload, and the description string is fixed for every
        // exception routed through this method.
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "chinaunicom_meituan_login_other", "其它异常", map);
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        return "chinaunicom_meituan_login";
    }
}
