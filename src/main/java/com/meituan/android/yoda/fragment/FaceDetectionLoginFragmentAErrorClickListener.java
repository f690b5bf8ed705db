/*
 * Binds a fragment, a string and an Error into a click listener that forwards each click to
 * FaceDetectionLoginFragment.onErrorViewClicked, with the view last. The three values are fixed at
 * construction, so every click on the same listener passes the same ones. A PatchProxy redirect
 * can replace both the factory and the click body.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentAErrorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set only by the constructor; the three fields reach onErrorViewClicked in
     * declaration order: fragment, string, error.
     */
    private final FaceDetectionLoginFragment arg$1;
    private final String arg$2;
    private final Error arg$3;

    public FaceDetectionLoginFragmentAErrorClickListener(FaceDetectionLoginFragment faceDetectionLoginFragment, String str, Error error) {
        this.arg$1 = faceDetectionLoginFragment;
        this.arg$2 = str;
        this.arg$3 = error;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment, String str, Error error) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, str, error}, null, changeQuickRedirect, true, "12f45c11aef715b4988dbc5e01b7107b", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, str, error}, null, changeQuickRedirect, true, "12f45c11aef715b4988dbc5e01b7107b") : new FaceDetectionLoginFragmentAErrorClickListener(faceDetectionLoginFragment, str, error);
    }

    @Override
    public void onClick(View view) {
        // Only the view is handed to the redirect, not the captured fields; when the redirect is
        // taken, onErrorViewClicked does not run.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bb0c74167b0a6f65eb7da95d8e578711", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bb0c74167b0a6f65eb7da95d8e578711");
        } else {
            FaceDetectionLoginFragment.onErrorViewClicked(this.arg$1, this.arg$2, this.arg$3, view);
        }
    }
}
