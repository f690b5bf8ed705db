/*
 * Feeds the push module two settings: the location pair list from the Horn config and a fixed
 * threshold of 100.
 */
package com.meituan.qcs.r.android.moduleconfig.push;

import android.support.annotation.Nullable;

import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.rider.module.push.IPushModuleConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PushModelConfigImpl implements IPushModuleConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    @Override
    public List<String> getLocationPair() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8034955d291a25d26deaa44ff860b47f", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8034955d291a25d26deaa44ff860b47f");
        }
        // No null check or default is applied here, which is why the method is marked @Nullable.
        return HornConfigManager.getInstance().getHornConfig().locationPair;
    }

    @Override
    public int getThreshold() {
        // Constant and not guarded by PatchProxy, so it changes only by editing this line.
        return 100;
    }
}
