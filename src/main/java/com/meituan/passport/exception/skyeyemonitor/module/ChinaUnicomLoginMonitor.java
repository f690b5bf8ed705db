/*
 * Sends events for the operator login step, a success and a token-fetch failure, under the module
 * name "chinaunicom_login". Each report method first lets PatchProxy take over through the static
 * changeQuickRedirect. Otherwise it passes the biz name, module name, an event key and a map to
 * i.a. The success report forwards the caller's map as is. The failure report builds its own map
 * from the code and message it receives.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ChinaUnicomLoginMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportLoginSuccess(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "58f8d0509f074f7fd3ccf211f14ef354", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "58f8d0509f074f7fd3ccf211f14ef354");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "chinaunicom_login_success", map);
    }

    /**
     * The int code is boxed with new Integer because the PatchProxy calls take their arguments as
     * an Object array.
     */
    public void reportGetTokenFailed(int code, String message) {
        Object[] args = {new Integer(code), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cf83a8014fb006cadcba5c4f4dc80205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cf83a8014fb006cadcba5c4f4dc80205");
            return;
        }
        // A fresh map is built on each call, so callers need not supply one. A null message is
        // stored as a null value, which HashMap accepts.
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        // The Chinese description string marks this as a token-fetch failure, and the map carries
        // the code and message put in just above.
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "chinaunicom_login_get_token_failed", "获取 token 失败", map);
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        return "chinaunicom_login";
    }
}
