/*
 * Sends a click to FaceDetectionSubFragment2.onConfirmClick for the fragment bound at creation.
 * PatchProxy is consulted in both the factory and the click, and only a declined check lets the
 * plain code run.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Fragment2ConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public Fragment2ConfirmClickListener(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] args = {fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy does not take the factory call, a new listener wraps the given fragment
        // each time, with no caching.
        return PatchProxy.isSupport(args, null, redirect, true, "872f8bf7a437de664dda3ab07697cb37", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "872f8bf7a437de664dda3ab07697cb37") : new Fragment2ConfirmClickListener(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When this check succeeds, accessDispatch receives the clicked view in place of the
        // confirm handler, which then does not run.
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "6382e54f2b3ab483ce1c71e97e913246", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "6382e54f2b3ab483ce1c71e97e913246");
        } else {
            FaceDetectionSubFragment2.onConfirmClick(this.fragment, view);
        }
    }
}
