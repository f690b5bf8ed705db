/*
 * Reacts to the app returning to the foreground by first hiding the shared popup window and then
 * asking the popup processor manager to run its popup checks; moving to the background does
 * nothing. Both collaborators come from the constructor and are only read afterwards, and a null
 * one is logged through PopupLogger instead of being called.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs.impl;

import com.meituan.qcs.r.android.module.floatwindow.base.ui.PopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.PopupLogger;
import com.meituan.qcs.r.android.module.floatwindow.qcs.intercept.PopProcessorManager;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 切换前后台切换的通知
 */

public class ApplicationSwitchMonitor implements AppLifecycleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PopupWindow popWindow;
    private PopProcessorManager processManager;

    public ApplicationSwitchMonitor(PopupWindow popWindow, PopProcessorManager processManager) {
        Object[] args = {popWindow, processManager};
        // When PatchProxy.isSupport reports a redirect for this call, accessDispatch handles it
        // and the field assignments below are skipped; every method here opens with the same kind
        // of guard.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "07138db06adf44bfd37415e14717b887", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "07138db06adf44bfd37415e14717b887");
            return;
        }
        this.popWindow = popWindow;
        this.processManager = processManager;
    }

    public void onAppEnterForeground() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "49d3d64e9e7baa61d92bcf2331cc05d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "49d3d64e9e7baa61d92bcf2331cc05d7");
            return;
        }
        // A null window only produces an error log, so a foreground switch never throws here.
        if (popWindow != null) {
            popWindow.hide();
        } else {
            PopupLogger.error("QcsApplicationSwitchMonitor", "applicationEnterForeground error popWindow is null");
        }
    }

    public void onAppEnterForegroundProcess() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "15fe7e25090e1dab132f7ec34d3885c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "15fe7e25090e1dab132f7ec34d3885c3");
            return;
        }
        // 每次从后台切到前台的时候都引起一次检测
        if (processManager != null) {
            processManager.checkPopups();
        } else {
            PopupLogger.error("QcsApplicationSwitchMonitor", "applicationEnterForeground error mProcessManager is null");
        }
    }

    /**
     * Back in the foreground: the popup is hidden, then the popup checks run.
     */
    @Override
    public void onForeground() {
        // Each step is also a public method of its own, so either can be called alone without the
        // other.
        onAppEnterForeground();
        onAppEnterForegroundProcess();
    }

    /**
     * Nothing is hidden or checked on the way to the background.
     */
    @Override
    public void onBackground() {
    }
}
