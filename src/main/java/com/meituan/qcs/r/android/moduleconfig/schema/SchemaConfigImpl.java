/*
 * Configures schema handling with three values: the app's own scheme, a whitelist read from the
 * Horn config, and whether the user has accepted the agreement, as reported by
 * SplashMonitorSwitch. Only a refusal is logged, as an error, so calls where the user has agreed
 * leave no log line.
 */
package com.meituan.qcs.r.android.moduleconfig.schema;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.splash.utils.SplashMonitorSwitch;
import com.meituan.qcs.r.schema.config.ISchemeConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SchemaConfigImpl implements ISchemeConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SchemaConfigImpl";

    @Override
    public String getScheme() {
        // Constant and unguarded, so only this literal decides the scheme.
        return "meituanqcstaxi";
    }

    @Override
    public List<String> getSchemeWhiteList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97432226e594543b67aa53982e72fc05", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97432226e594543b67aa53982e72fc05");
        }
        // Read from the Horn config on each call with no null check, so an absent list reaches the
        // caller as null.
        return HornConfigManager.getInstance().getHornConfig().schemeWhiteList;
    }

    @Override
    public boolean isAgreementAccepted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5442cbe2b29e0060ec3006ce4d8316e8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5442cbe2b29e0060ec3006ce4d8316e8")).booleanValue();
        }
        boolean agreed = SplashMonitorSwitch.isAgreed();
        // The logged text always reads "isAgreeMent:false", since this line runs only when agreed
        // is false.
        if (!agreed) {
            Logger.error(TAG, "isAgreeMent:" + agreed);
        }
        return agreed;
    }
}
