/*
 * Sends logout events: a normal logout with no payload, and an abnormal one that carries the
 * caller's map. Each method first lets PatchProxy take over through the static
 * changeQuickRedirect. Otherwise it passes the biz name, module name, an event key and, for the
 * abnormal case, a description and the map, to i.a.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PassportLogoutMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportLogoutNormal() {
        // With no parameters, an empty args array is still built so that PatchProxy receives the
        // same shape of call as the other methods.
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b56cc9db29e5d1e9d793540e012bf555", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b56cc9db29e5d1e9d793540e012bf555");
            return;
        }
        // The normal logout event passes null as its map, not an empty map.
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "passport_logout_normal", null);
    }

    /**
     * Takes a raw HashMap rather than Map<String, Object>, so callers must pass a HashMap
     * specifically.
     */
    public void reportLogoutAbnormal(HashMap map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "959a0f210a337ed155cdc699751a94cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "959a0f210a337ed155cdc699751a94cf");
            return;
        }
        // The description string marks this as a passive logout, and the map is forwarded
        // unchanged.
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getModuleName(), "passport_logout_abnormal", "被动退登", map);
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        return "passport_logout";
    }
}
