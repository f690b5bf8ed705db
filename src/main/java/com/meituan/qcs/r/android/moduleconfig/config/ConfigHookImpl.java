/*
 * Supplies the config module's hook answers: whether to show the login float, and a vendor
 * strategy value, both fixed in code rather than looked up.
 */
package com.meituan.qcs.r.android.moduleconfig.config;

import android.text.TextUtils;

import com.meituan.qcs.rider.module.config.IConfigHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigHookImpl implements IConfigHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldShowLoginFloat() {
        // When PatchProxy.isSupport reports a patch on changeQuickRedirect for this method,
        // accessDispatch supplies the result and the body below is skipped; with no patch, the
        // body runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ccb77f49393beaa2a99b220015d14228", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ccb77f49393beaa2a99b220015d14228")).booleanValue();
        }
        // The two literals differ, so this returns false unless a patch replaces the method.
        return TextUtils.equals("taxi", "fast");
    }

    @Override
    public int getVendorStrategy() {
        // This method has no PatchProxy check, so it always returns -1.
        return -1;
    }
}
