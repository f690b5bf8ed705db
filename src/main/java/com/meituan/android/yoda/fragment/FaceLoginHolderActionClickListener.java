/*
 * Forwards a click to TimeoutAction.onTimeoutActionClick with the holder captured at creation and
 * the clicked view. FaceLoginHolderClickListener wraps the same holder type but calls
 * onTimeoutClick, so choosing the wrong factory sends the tap to the other handler. create and
 * onClick each let PatchProxy take the call first.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceLoginHolderActionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with no other field; the listener carries only this holder.
     */
    private final FaceDetectionLoginFragment.TimeoutAction holder;

    public FaceLoginHolderActionClickListener(FaceDetectionLoginFragment.TimeoutAction holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(FaceDetectionLoginFragment.TimeoutAction holder) {
        Object[] args = new Object[]{holder};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginHolderActionClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "46f2283c7da04001be82529e93186966", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "46f2283c7da04001be82529e93186966");
        }
        return new FaceLoginHolderActionClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginHolderActionClickListener.changeQuickRedirect;
        // When PatchProxy handles the click, onTimeoutActionClick is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6db9418e61362d0f83f4196b52753375", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6db9418e61362d0f83f4196b52753375");
            return;
        }
        // The clicked view is passed last so the handler can tell which view fired.
        FaceDetectionLoginFragment.TimeoutAction.onTimeoutActionClick(this.holder, view);
    }
}
