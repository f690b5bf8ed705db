/*
 * Click listener that carries a fragment and a string, and on each click forwards both, plus the
 * clicked view, to FaceDetectionLoginFragment.onMessageClicked. A patch redirect checked through
 * PatchProxy can replace either the factory or the click body.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentAStringClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment arg$1;
    /**
     * Fixed at construction, so every click passes this same string, including null if null was
     * given.
     */
    private final String arg$2;

    public FaceDetectionLoginFragmentAStringClickListener(FaceDetectionLoginFragment faceDetectionLoginFragment, String str) {
        this.arg$1 = faceDetectionLoginFragment;
        this.arg$2 = str;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment, String str) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, str}, null, changeQuickRedirect, true, "52efde591b48e8ee4006b7c9006a5826", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, str}, null, changeQuickRedirect, true, "52efde591b48e8ee4006b7c9006a5826") : new FaceDetectionLoginFragmentAStringClickListener(faceDetectionLoginFragment, str);
    }

    @Override
    public void onClick(View view) {
        // The redirect sees only the view; the captured fragment and string are passed only on the
        // normal path.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e866827e08feab97624fb4946da3011d", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e866827e08feab97624fb4946da3011d");
        } else {
            FaceDetectionLoginFragment.onMessageClicked(this.arg$1, this.arg$2, view);
        }
    }
}
