/*
 * Adapts clicks into calls of FaceDetectionLoginFragment.onDialogClicked for one captured
 * fragment, passing the clicked view second. A PatchProxy redirect can take over both the factory
 * and each click.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentDClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once; every click on this listener targets the same fragment.
     */
    private final FaceDetectionLoginFragment arg$1;

    public FaceDetectionLoginFragmentDClickListener(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.arg$1 = faceDetectionLoginFragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "001f6078ce636c707a452cba1e338c78", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "001f6078ce636c707a452cba1e338c78") : new FaceDetectionLoginFragmentDClickListener(faceDetectionLoginFragment);
    }

    @Override
    public void onClick(View view) {
        // A supported redirect gets the view and replaces the call below; otherwise the fragment
        // and view are forwarded unchanged.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9d249d9d10f415465d9dc20ae1ebddaa", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9d249d9d10f415465d9dc20ae1ebddaa");
        } else {
            FaceDetectionLoginFragment.onDialogClicked(this.arg$1, view);
        }
    }
}
