/*
 * Gives the new-order request code its vdrActive value, read from HornConfigManager's current
 * config on every call rather than cached.
 */
package com.meituan.qcs.r.android.moduleconfig.neworder;

import com.meituan.qcs.r.android.neworder.datasource.request.NewOrderRequestConfig;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewOrderRequestConfigImpl implements NewOrderRequestConfig {

    /**
     * When PatchProxy.isSupport returns true, the dispatched value replaces the config read.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public int getVdrActive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf0f32f9f2c1b3ccb0b132b1c4d2b7c5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf0f32f9f2c1b3ccb0b132b1c4d2b7c5")).intValue();
        }
        // The config field is returned as-is, with no range check.
        return HornConfigManager.getInstance().getHornConfig().vdrActive;
    }
}
