/*
 * Hides the popup window after the user logs out, posting the hide to a main-thread handler so it
 * runs on the main looper whatever thread delivers the logout; login, update and cancel events are
 * ignored.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs.impl;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.android.module.floatwindow.base.ui.PopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.PopupLogger;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 登录事件监听回调
 */

public class PopLoginEventListener implements UserListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "QcsPopLoginEventListener";
    private PopupWindow popWindow;
    private Handler handler;

    public PopLoginEventListener(@NonNull PopupWindow popWindow) {
        Object[] args = {popWindow};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "23aeeb5f6207a8cc0f74a1a4f57e3fab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "23aeeb5f6207a8cc0f74a1a4f57e3fab");
            return;
        }
        // Bound to the main looper explicitly, unlike a no-argument Handler, so construction on a
        // background thread still hides on the main thread.
        handler = new Handler(Looper.getMainLooper());
        this.popWindow = popWindow;
    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "296f507b477836b33c67b6c15b91834d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "296f507b477836b33c67b6c15b91834d");
            return;
        }
        // post returns at once; the hide runs later, so onLogout does not wait for the window to
        // close.
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ddcc3a25bf0924078afe8502ff53e930", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ddcc3a25bf0924078afe8502ff53e930");
                    return;
                }
                // The null check runs when the posted task executes, using the field as it stands
                // then.
                if (popWindow != null) {
                    popWindow.hide();
                } else {
                    PopupLogger.error(TAG, "onLogout popupWindow is null");
                }
            }
        });
    }

    /**
     * No action on log update or cancel, nor on login above.
     */
    @Override
    public void onLogUpdate() {

    }

    @Override
    public void onLogCancel() {

    }
}
