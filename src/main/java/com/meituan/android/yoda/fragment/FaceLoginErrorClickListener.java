/*
 * Forwards a click on an error action to VerifyCallback.onErrorActionClick, passing the owner,
 * message and error captured when the listener was built, followed by the clicked view. create and
 * onClick each let PatchProxy handle the call first when a redirect is installed through the
 * static changeQuickRedirect field.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceLoginErrorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment.VerifyCallback owner;
    /**
     * Captured once, so the handler gets the text from the moment the listener was created, even
     * if a newer error has arrived since.
     */
    private final String message;
    /**
     * The fully qualified name avoids a clash with java.lang.Error.
     */
    private final com.meituan.android.yoda.retrofit.Error error;

    public FaceLoginErrorClickListener(FaceDetectionLoginFragment.VerifyCallback owner, String message, com.meituan.android.yoda.retrofit.Error error) {
        this.owner = owner;
        this.message = message;
        this.error = error;
    }

    public static View.OnClickListener create(FaceDetectionLoginFragment.VerifyCallback owner, String message, com.meituan.android.yoda.retrofit.Error error) {
        Object[] args = new Object[]{owner, message, error};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginErrorClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a2aaa771728e3e0488a6bdc9890d5fee", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a2aaa771728e3e0488a6bdc9890d5fee");
        }
        // Stores all three values without checking them; nulls are passed on unchanged.
        return new FaceLoginErrorClickListener(owner, message, error);
    }

    @Override
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginErrorClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6425e3c15d84b15d9835003ae04f7e47", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6425e3c15d84b15d9835003ae04f7e47");
            return;
        }
        // Arguments reach the handler in the order owner, message, error, view.
        FaceDetectionLoginFragment.VerifyCallback.onErrorActionClick(this.owner, this.message, this.error, view);
    }
}
