/*
 * Hides the popup window when an activity whose class name contains MainActivity or Workbench is
 * destroyed; the other lifecycle callbacks do nothing. The window is supplied once by the
 * constructor and may be null, which is logged instead of hidden.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.qcs.r.android.module.floatwindow.base.ui.PopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.PopupLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 应用生命周期回调
 */

public class PopLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag used for every PopupLogger error written by this class.
     */
    private static final String TAG = "QcsPopLifeCycleCallbacks";
    private PopupWindow popWindow;

    public PopLifeCycleCallbacks(PopupWindow popWindow) {
        Object[] args = {popWindow};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0a4ff82356a5e015a85f7f1dc4e0fd46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0a4ff82356a5e015a85f7f1dc4e0fd46");
            return;
        }
        this.popWindow = popWindow;
    }

    /**
     * Only the patch guard runs here; creation of an activity changes nothing for the popup.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Object[] args = {activity, bundle};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ea7d724e4b9e35abd0d2ba15bf3b7c60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ea7d724e4b9e35abd0d2ba15bf3b7c60");
            return;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] args = {activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6bb62966fe9c6be82fdd5bb9f46a638d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6bb62966fe9c6be82fdd5bb9f46a638d");
            return;
        }
        // Starts empty so that, if reading the class name throws, neither substring matches and no
        // hide happens.
        String activityName = "";
        try {
            activityName = activity.getClass().getName();
        } catch (Exception e) {
            PopupLogger.error(TAG, "onActivityDestroyed error:" + e.getMessage());
        }
        // A plain substring test on the fully qualified name: e.g. com.example.ui.MainActivity
        // matches, and so does any class whose name merely contains Workbench.
        if (activityName.contains("MainActivity") || activityName.contains("Workbench")) {
            // 主页被销毁，则强制隐藏弹窗
            if (popWindow != null) {
                popWindow.hide();
            } else {
                // A null window at this point is only logged; the callback still returns normally.
                PopupLogger.error(TAG, "onActivityDestroyed activity is workbench but popupWindow is null");
            }
        }
    }
}
