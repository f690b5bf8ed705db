/*
 * Adapts clicks into calls of FaceDetectionLoginFragment.onRetryClicked for one captured fragment,
 * passing the clicked view second. A patch redirect checked through PatchProxy can replace both
 * the factory and the click handling.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentGClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once in the constructor and never changed afterwards.
     */
    private final FaceDetectionLoginFragment arg$1;

    public FaceDetectionLoginFragmentGClickListener(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.arg$1 = faceDetectionLoginFragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "99dc5eeb0eaf4a3698bbaaaad8f5aef8", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "99dc5eeb0eaf4a3698bbaaaad8f5aef8") : new FaceDetectionLoginFragmentGClickListener(faceDetectionLoginFragment);
    }

    @Override
    public void onClick(View view) {
        // The view goes into the redirect's argument array; if the redirect is supported,
        // onRetryClicked is skipped for that click.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "110537274e86e118d9545b3224f225bb", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "110537274e86e118d9545b3224f225bb");
        } else {
            FaceDetectionLoginFragment.onRetryClicked(this.arg$1, view);
        }
    }
}
