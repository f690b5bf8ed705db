/*
 * Wraps BindPhoneActivity.handleOtherClickAction as a ClickAction. The factory or the constructor
 * captures the activity, and onClick forwards it with the clicked view unless the Robust patch
 * check returns true first.
 */
package com.meituan.passport.bindphone;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BindPhoneOtherClickAction
implements ClickAction {
    public static ChangeQuickRedirect redirect;
    /**
     * Final and set once, so each instance is tied to a single activity for its whole life.
     */
    private final BindPhoneActivity activity;

    public static ClickAction create(BindPhoneActivity bindPhoneActivity) {
        if (PatchProxy.isSupport(new Object[]{bindPhoneActivity}, null, redirect, true, "922cc30b94da00a088a9db5bde77eb92", 4611686018427387904L)) {
            return (ClickAction)PatchProxy.accessDispatch(new Object[]{bindPhoneActivity}, null, redirect, true, "922cc30b94da00a088a9db5bde77eb92");
        }
        return new BindPhoneOtherClickAction(bindPhoneActivity);
    }

    public BindPhoneOtherClickAction(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "5eb3440ab4784196c3560196bce3c1f9", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "5eb3440ab4784196c3560196bce3c1f9");
        } else {
            BindPhoneActivity.handleOtherClickAction(this.activity, view);
        }
    }
}
