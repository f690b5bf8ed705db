/*
 * Sends events about fetching a phone number from the operator. Both report methods pass three
 * things to i.a: the biz name and module name from this class's own LoginMonitorModule getters,
 * and a fixed event key. They also pass the caller's map unchanged. Before that, each method asks
 * PatchProxy whether a replacement is installed through the static changeQuickRedirect. If one is,
 * the call is handed over and the method returns without sending anything.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ChinaMobileOperatorMonitor implements LoginMonitorModule {
    /**
     * Static, so one value is consulted by the patch checks of every instance of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        return "normal_operator_show";
    }

    public void reportGetMobileSuccess(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "22b9633592ddc76fa2d2424ed991ca2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "22b9633592ddc76fa2d2424ed991ca2e");
            return;
        }
        // The success event uses the shorter call, with no description string.
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "chinamobile_normal_get_mobile_success", map);
    }

    public void reportGetMobileFailure(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "069767271e996ed9f31d5f4099b7020a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "069767271e996ed9f31d5f4099b7020a");
            return;
        }
        // The failure event adds a Chinese description between the event key and the map, so it
        // goes through a different, five-argument i.a overload from the success path.
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "chinamobile_normal_get_mobile_failed", "预取号失败", map);
    }
}
