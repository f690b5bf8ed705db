/*
 * Forwards each click on a view to FaceDetectionLoginFragment.onOptionClicked for the fragment
 * stored at construction, with the clicked view as the second argument. A patch redirect checked
 * through PatchProxy can replace the factory and the click handling.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentCClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and assigned only in the constructor; no null check guards it.
     */
    private final FaceDetectionLoginFragment arg$1;

    public FaceDetectionLoginFragmentCClickListener(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.arg$1 = faceDetectionLoginFragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "5e22b579897af792df99fe4ab2b7e40c", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "5e22b579897af792df99fe4ab2b7e40c") : new FaceDetectionLoginFragmentCClickListener(faceDetectionLoginFragment);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is put in the argument array so a redirect receives it; if the redirect
        // is supported, onOptionClicked is not called.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4f4646eccfab77d289804e8f5507ed77", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4f4646eccfab77d289804e8f5507ed77");
        } else {
            FaceDetectionLoginFragment.onOptionClicked(this.arg$1, view);
        }
    }
}
