/*
 * Turns each click into a call of FaceDetectionLoginFragment.onActionClicked for the fragment
 * captured at construction, with the clicked view passed along. A patch redirect checked through
 * PatchProxy can replace the factory and the click body.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentEClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final field, set only by the constructor, with no null check.
     */
    private final FaceDetectionLoginFragment arg$1;

    public FaceDetectionLoginFragmentEClickListener(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.arg$1 = faceDetectionLoginFragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "2c8efafd3cb88c176e2babcc616fc4a8", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "2c8efafd3cb88c176e2babcc616fc4a8") : new FaceDetectionLoginFragmentEClickListener(faceDetectionLoginFragment);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is placed in the argument array for the redirect; when the redirect is
        // supported, onActionClicked is not reached.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ac62c44a3ff322ba062e8beb90385fc8", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ac62c44a3ff322ba062e8beb90385fc8");
        } else {
            FaceDetectionLoginFragment.onActionClicked(this.arg$1, view);
        }
    }
}
