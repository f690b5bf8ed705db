/*
 * Forwards a retry tap to UploadCallback.onRetryClick with the owner captured at creation and the
 * clicked view. It shares its owner type with FaceLoginCancelClickListener, so the chosen factory
 * decides whether a tap retries or cancels. create and onClick each consult PatchProxy first.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceLoginRetryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction and never reassigned.
     */
    private final FaceDetectionLoginFragment.UploadCallback owner;

    public FaceLoginRetryClickListener(FaceDetectionLoginFragment.UploadCallback owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceDetectionLoginFragment.UploadCallback owner) {
        Object[] args = new Object[]{owner};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginRetryClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f0fdd253dfb1eb8406f5323e9ff7ccb1", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f0fdd253dfb1eb8406f5323e9ff7ccb1");
        }
        return new FaceLoginRetryClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginRetryClickListener.changeQuickRedirect;
        // When PatchProxy handles the click, onRetryClick is not called.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e9a5a155a22c40e1e3b1b4c668a67670", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e9a5a155a22c40e1e3b1b4c668a67670");
            return;
        }
        // Passes the owner explicitly because the target is called through the class name.
        FaceDetectionLoginFragment.UploadCallback.onRetryClick(this.owner, view);
    }
}
