/*
 * Feeds the passport plugin its device fingerprint by reading it, on each request, from the
 * IPassPortConfig handed to the constructor.
 */
package com.meituan.qcs.r.module.login.passport.impl;

import com.meituan.passport.plugins.FingerPrintHook;
import com.meituan.qcs.r.module.login.passport.api.IPassPortConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description : 指纹实现
 */
public class FingerPrintHookImpl extends FingerPrintHook {

    /**
     * Passed to each PatchProxy.isSupport check in this class; when that check succeeds, the
     * result comes from PatchProxy.accessDispatch and the code after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private IPassPortConfig iPassPortConfig;

    public FingerPrintHookImpl(IPassPortConfig iPassPortConfig) {
        if (PatchProxy.isSupport(new Object[]{iPassPortConfig}, this, changeQuickRedirect, false, "59d3239ff45082dca6748f856941817b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iPassPortConfig}, this, changeQuickRedirect, false, "59d3239ff45082dca6748f856941817b");
            return;
        }
        this.iPassPortConfig = iPassPortConfig;
    }

    @Override
    public String syncRequestfingerPrint() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1c6667297d9ffe1042ba8ebcb0f5e77e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1c6667297d9ffe1042ba8ebcb0f5e77e");
        }
        // A null config yields an empty string rather than null; otherwise whatever the config
        // returns is passed through unchanged.
        return iPassPortConfig == null ? "" : iPassPortConfig.getFingerPrint();
    }

}
