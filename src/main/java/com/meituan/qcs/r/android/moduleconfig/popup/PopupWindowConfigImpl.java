/*
 * Tells FloatWindowController whether its floating window may be shown. It reads
 * floatWindowEnabled from the Horn config on each call rather than caching it in this class.
 */
package com.meituan.qcs.r.android.moduleconfig.popup;

import com.meituan.qcs.r.android.module.floatwindow.qcs.FloatWindowController;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupWindowConfigImpl implements FloatWindowController.Listener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isForceEnabled() {
        // Always false, so this listener never asks for the forced mode, and isEnabled() is its
        // only answer that varies.
        return false;
    }

    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ace3d3dd1317da460290ab3942be871", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ace3d3dd1317da460290ab3942be871")).booleanValue();
        }
        return HornConfigManager.getInstance().getHornConfig().floatWindowEnabled;
    }
}
