/*
 * Routes a click to FaceDetectionSubFragment2.onCancelClick for the fragment given to create. The
 * fragment is fixed per listener, and each entry point lets PatchProxy divert the call before the
 * plain path runs.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Fragment2CancelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public Fragment2CancelClickListener(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] args = {fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When isSupport is false this builds a new listener on every call, so two calls for one
        // fragment yield two distinct objects.
        return PatchProxy.isSupport(args, null, redirect, true, "aaa1eb39a363b5840e117b991e0be550", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "aaa1eb39a363b5840e117b991e0be550") : new Fragment2CancelClickListener(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A diverted click goes to accessDispatch with the view, and the static cancel handler
        // below is skipped for that click.
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "9813a8ab45ff242e6c8ac91207aa35ae", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "9813a8ab45ff242e6c8ac91207aa35ae");
        } else {
            FaceDetectionSubFragment2.onCancelClick(this.fragment, view);
        }
    }
}
