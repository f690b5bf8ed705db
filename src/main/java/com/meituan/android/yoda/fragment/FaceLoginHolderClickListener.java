/*
 * Forwards a click to TimeoutAction.onTimeoutClick with the holder captured at creation and the
 * clicked view. It is built like FaceLoginHolderActionClickListener, differing only in the target
 * method. create and onClick each first offer the call to PatchProxy through the static
 * changeQuickRedirect field.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceLoginHolderClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the listener's lifetime, which keeps the holder reachable while a view holds this
     * listener.
     */
    private final FaceDetectionLoginFragment.TimeoutAction holder;

    public FaceLoginHolderClickListener(FaceDetectionLoginFragment.TimeoutAction holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(FaceDetectionLoginFragment.TimeoutAction holder) {
        Object[] args = new Object[]{holder};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginHolderClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "951f5c128c0f9e04c873aafaf4910ddb", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "951f5c128c0f9e04c873aafaf4910ddb");
        }
        return new FaceLoginHolderClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginHolderClickListener.changeQuickRedirect;
        // If PatchProxy takes the call, onTimeoutClick is never reached.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7a5119ef897cec6561efd3bd8e94d07d", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7a5119ef897cec6561efd3bd8e94d07d");
            return;
        }
        // Forwards the holder and the tapped view unchanged.
        FaceDetectionLoginFragment.TimeoutAction.onTimeoutClick(this.holder, view);
    }
}
