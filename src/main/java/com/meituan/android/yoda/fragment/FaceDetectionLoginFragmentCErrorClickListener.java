/*
 * Captures a fragment, a string and an Error, and on every click passes them, followed by the
 * clicked view, to FaceDetectionLoginFragment.onErrorActionClicked. The values cannot change after
 * construction, so one listener always sends the same three. Creation and the click body can each
 * be taken over by a PatchProxy redirect.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentCErrorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment arg$1;
    private final String arg$2;
    /**
     * Last captured value; it is passed just before the view.
     */
    private final Error arg$3;

    public FaceDetectionLoginFragmentCErrorClickListener(FaceDetectionLoginFragment faceDetectionLoginFragment, String str, Error error) {
        this.arg$1 = faceDetectionLoginFragment;
        this.arg$2 = str;
        this.arg$3 = error;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment, String str, Error error) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, str, error}, null, changeQuickRedirect, true, "5d27b54778f786e1053aea101cbee7f6", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, str, error}, null, changeQuickRedirect, true, "5d27b54778f786e1053aea101cbee7f6") : new FaceDetectionLoginFragmentCErrorClickListener(faceDetectionLoginFragment, str, error);
    }

    @Override
    public void onClick(View view) {
        // Only the view reaches the redirect; when the redirect is taken, the captured string and
        // Error go unused for that click.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f8ffadc5070f6bcbfb3a146e34baf435", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f8ffadc5070f6bcbfb3a146e34baf435");
        } else {
            FaceDetectionLoginFragment.onErrorActionClicked(this.arg$1, this.arg$2, this.arg$3, view);
        }
    }
}
