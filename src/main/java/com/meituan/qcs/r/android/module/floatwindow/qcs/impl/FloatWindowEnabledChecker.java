package com.meituan.qcs.r.android.module.floatwindow.qcs.impl;

import com.meituan.qcs.r.android.module.floatwindow.base.ui.FloatPopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.FloatWindowController;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 悬浮窗展示条件
 */
public class FloatWindowEnabledChecker implements FloatPopupWindow.ShowCondition {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All four must hold, checked in order: user logged in, app in background, the
     * float_window_switch_key preference on (off when unset), and no listener registered or the
     * listener reporting the float window enabled.
     */
    @Override
    public boolean check() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9a149738fbdd885d2d2800f9e885c01d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9a149738fbdd885d2d2800f9e885c01d");
        }
        return UserManagerImpl.getInstance().getUserProfile().isLoggedIn()
                && ForegroundTracker.getInstance().isBackground()
                && PreferenceStore.getDefault().getBoolean("float_window_switch_key", false)
                && (FloatWindowController.getInstance().getListener() == null || FloatWindowController.getInstance().getListener().isEnabled());
    }
}
