/*
 * Wraps VerifyCallback.retryAfterError for one owner so it can be scheduled as a Runnable. Unlike
 * FaceLoginErrorClickListener, it carries no message or error, only the owner. create and run each
 * defer to PatchProxy first through the shared changeQuickRedirect field.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceLoginErrorRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction; run reads nothing else.
     */
    private final FaceDetectionLoginFragment.VerifyCallback owner;

    public FaceLoginErrorRunnable(FaceDetectionLoginFragment.VerifyCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(FaceDetectionLoginFragment.VerifyCallback owner) {
        Object[] args = new Object[]{owner};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginErrorRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "df411a493051848b9f82cd6b2c5a5bfa", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "df411a493051848b9f82cd6b2c5a5bfa");
        }
        return new FaceLoginErrorRunnable(owner);
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceLoginErrorRunnable.changeQuickRedirect;
        // A redirect found here replaces the retry entirely.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "262549ca5e9f47d719ed8caf0f572e02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "262549ca5e9f47d719ed8caf0f572e02");
            return;
        }
        // Runs on whichever thread executes this Runnable.
        FaceDetectionLoginFragment.VerifyCallback.retryAfterError(this.owner);
    }
}
