/*
 * Adapts a ClickAction to a static handler on BindPhoneActivity. The factory or the constructor
 * captures the activity, and each onClick passes that activity and the clicked view to
 * handleCallbackClickAction, unless a Robust patch takes the call.
 */
package com.meituan.passport.bindphone;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BindPhoneCallbackClickAction
implements ClickAction {
    public static ChangeQuickRedirect redirect;
    /**
     * Referenced for as long as this action is, so the activity stays reachable while the action
     * is held.
     */
    private final BindPhoneActivity activity;

    public static ClickAction create(BindPhoneActivity bindPhoneActivity) {
        if (PatchProxy.isSupport(new Object[]{bindPhoneActivity}, null, redirect, true, "fdb66b78009bbde80e1d4760ef00a2ea", 4611686018427387904L)) {
            return (ClickAction)PatchProxy.accessDispatch(new Object[]{bindPhoneActivity}, null, redirect, true, "fdb66b78009bbde80e1d4760ef00a2ea");
        }
        return new BindPhoneCallbackClickAction(bindPhoneActivity);
    }

    public BindPhoneCallbackClickAction(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "69510efcf3f922a34a124947fad3d000", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "69510efcf3f922a34a124947fad3d000");
        } else {
            BindPhoneActivity.handleCallbackClickAction(this.activity, view);
        }
    }
}
