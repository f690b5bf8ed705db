/*
 * Sends events for the identity verification step. The success report forwards the caller's map.
 * The failure report turns an ApiException into a map and sends it under one of two event keys,
 * depending on its code. Both methods first let PatchProxy take over through the static
 * changeQuickRedirect. Otherwise they pass the biz name, module name, event key and map to i.a.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class IdentifyVerificationMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportVerificationSuccess(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c6249456580d5c0fe57e31a9907d80b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c6249456580d5c0fe57e31a9907d80b8");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "identify_verification_success", map);
    }

    public void reportVerificationFailure(ApiException apiException) {
        Object[] args = {apiException};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "51af0c1f75665776c190c4c2df84ecbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "51af0c1f75665776c190c4c2df84ecbe");
            return;
        }
        // A null exception ends the call with no event, so no failure is counted for it.
        if (apiException == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", apiException.code);
        map.put("message", apiException.getMessage());
        map.put("type", apiException.type);

        // Three codes, 101202, 101203 and 101211, go to the moneycheck event, and every other code
        // goes to the failed event. For example, code 101203 sends
        // identify_verification_moneycheck, while 101204 sends identify_verification_failed. Both
        // events carry the same code, message and type map.
        if (apiException.code == 101202 || apiException.code == 101203 || apiException.code == 101211) {
            com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "identify_verification_moneycheck", "二次放号资产校验", map);
        } else {
            com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "identify_verification_failed", "二次放号失败", map);
        }
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        return "identify_verification";
    }
}
