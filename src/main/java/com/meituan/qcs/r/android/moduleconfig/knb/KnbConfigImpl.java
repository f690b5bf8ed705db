/*
 * Provides the KNB module's settings: a map of extra request parameters built on each call, and
 * three values read from the current Horn config at call time. Each method lets PatchProxy supply
 * the result first when it reports support.
 */
package com.meituan.qcs.r.android.moduleconfig.knb;

import android.text.TextUtils;

import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.knb.IKnbConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class KnbConfigImpl implements IKnbConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Map<String, String> getExtraParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // A new map is built on every call, so a caller that changes it does not affect later
        // calls.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.equals("taxi", "citytravel")) {
            map.put("appName", "citytravel");
        }
        return map;
    }

    @Override
    public boolean isPreloadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return HornConfigManager.getInstance().getHornConfig().knbPreloadEnabled;
    }

    @Override
    public int getCacheMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // The cache mode is passed through unchanged as an int; this method does not check its
        // range.
        return HornConfigManager.getInstance().getHornConfig().knbCacheMode;
    }

    @Override
    public boolean isTaxiMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // Taxi mode holds only when knbMode equals exactly 3; for example, a knbMode of 2 or 4
        // yields false.
        return HornConfigManager.getInstance().getHornConfig().knbMode == 3;
    }
}
