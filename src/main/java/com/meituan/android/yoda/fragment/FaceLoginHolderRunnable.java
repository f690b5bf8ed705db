/*
 * Wraps TimeoutAction.onTimeoutRun for one holder so it can be posted as a Runnable. It is the
 * view-less companion of the two holder click listeners. create and run each let PatchProxy handle
 * the call first when a redirect applies.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceLoginHolderRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only state; run uses nothing else.
     */
    private final FaceDetectionLoginFragment.TimeoutAction holder;

    public FaceLoginHolderRunnable(FaceDetectionLoginFragment.TimeoutAction holder) {
        this.holder = holder;
    }

    public static Runnable create(FaceDetectionLoginFragment.TimeoutAction holder) {
        Object[] args = new Object[]{holder};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginHolderRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b0fe57c12f3da176bccafdf78ead01dd", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b0fe57c12f3da176bccafdf78ead01dd");
        }
        return new FaceLoginHolderRunnable(holder);
    }

    @Override
    public void run() {
        // With no parameters, the patch check receives an empty array.
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceLoginHolderRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "77fb03d1d395d15d1831df498f4fcb0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "77fb03d1d395d15d1831df498f4fcb0c");
            return;
        }
        // Runs on whichever thread executes this Runnable, not necessarily the one that created
        // it.
        FaceDetectionLoginFragment.TimeoutAction.onTimeoutRun(this.holder);
    }
}
