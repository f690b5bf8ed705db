/*
 * Holds a fragment, a string and an Error, and on each click calls
 * FaceDetectionLoginFragment.onErrorButtonClicked with those three and then the clicked view. Each
 * value is set once in the constructor, so repeated clicks on one listener repeat the same
 * arguments. A patch redirect checked through PatchProxy can replace the factory and the click
 * body.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentBErrorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment arg$1;
    private final String arg$2;
    /**
     * Kept by reference, so onErrorButtonClicked gets the same Error object that was passed to the
     * factory.
     */
    private final Error arg$3;

    public FaceDetectionLoginFragmentBErrorClickListener(FaceDetectionLoginFragment faceDetectionLoginFragment, String str, Error error) {
        this.arg$1 = faceDetectionLoginFragment;
        this.arg$2 = str;
        this.arg$3 = error;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment, String str, Error error) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, str, error}, null, changeQuickRedirect, true, "eab606d6fc4d06a064af6edbd611b3bc", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, str, error}, null, changeQuickRedirect, true, "eab606d6fc4d06a064af6edbd611b3bc") : new FaceDetectionLoginFragmentBErrorClickListener(faceDetectionLoginFragment, str, error);
    }

    @Override
    public void onClick(View view) {
        // The redirect receives only the view in its argument array; when it is taken, the
        // captured string and Error are not used at all.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e9bbe7811a8876f4a1072fea1de29ae5", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e9bbe7811a8876f4a1072fea1de29ae5");
        } else {
            FaceDetectionLoginFragment.onErrorButtonClicked(this.arg$1, this.arg$2, this.arg$3, view);
        }
    }
}
