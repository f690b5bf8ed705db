/*
 * Defers a call to FaceDetectionLoginFragment.runPendingTask for one captured fragment behind a
 * Runnable, so the call happens whenever a runner executes it. A PatchProxy redirect can take over
 * creation and the run body.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentARunnable implements Runnable {
    /**
     * One static redirect slot, read by both the factory and every instance's run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment arg$1;

    public FaceDetectionLoginFragmentARunnable(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.arg$1 = faceDetectionLoginFragment;
    }

    public static Runnable lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "9deb6adf891f9a6561ec0587ee96d0e2", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "9deb6adf891f9a6561ec0587ee96d0e2") : new FaceDetectionLoginFragmentARunnable(faceDetectionLoginFragment);
    }

    @Override
    public void run() {
        // When a redirect is supported, its dispatch runs instead, and its result is dropped
        // because run returns nothing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c72bb178b31d5f53ad367a3e88d73fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c72bb178b31d5f53ad367a3e88d73fa");
        } else {
            FaceDetectionLoginFragment.runPendingTask(this.arg$1);
        }
    }
}
