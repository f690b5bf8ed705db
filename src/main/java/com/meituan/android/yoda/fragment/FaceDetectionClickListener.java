/*
 * Routes taps on a face-detection view to FaceDetectionFragment.onFaceDetectionClick, passing the
 * fragment captured at creation together with the tapped view. create and onClick each let
 * PatchProxy handle the call first when a redirect is installed through the shared
 * changeQuickRedirect field.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A strong reference, so the fragment stays reachable for as long as some view holds this
     * listener.
     */
    private final FaceDetectionFragment fragment;

    public FaceDetectionClickListener(FaceDetectionFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(FaceDetectionFragment fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionClickListener.changeQuickRedirect;
        // A redirect found here returns the dispatched object in place of a new listener.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4c5c434378b85d957b2f67ab3a8c2d01", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4c5c434378b85d957b2f67ab3a8c2d01");
        }
        return new FaceDetectionClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d06c8b7a1ca45cdaf42be43fc4e08310", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d06c8b7a1ca45cdaf42be43fc4e08310");
            return;
        }
        // Passing the tapped view lets one instance be set on several views while the handler
        // still learns which one fired.
        FaceDetectionFragment.onFaceDetectionClick(this.fragment, view);
    }
}
