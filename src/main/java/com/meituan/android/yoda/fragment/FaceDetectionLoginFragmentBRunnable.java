/*
 * Holds one fragment and, when executed, calls FaceDetectionLoginFragment.runFollowUpTask on it,
 * so that call is deferred to whichever runner is given this Runnable. A PatchProxy redirect can
 * take over both creation and run.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentBRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment arg$1;

    public FaceDetectionLoginFragmentBRunnable(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.arg$1 = faceDetectionLoginFragment;
    }

    public static Runnable lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        // When supported, the redirect's result is cast to Runnable and returned instead of a new
        // instance.
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "7da81470c1dafea5acf1aa13a46fe65d", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "7da81470c1dafea5acf1aa13a46fe65d") : new FaceDetectionLoginFragmentBRunnable(faceDetectionLoginFragment);
    }

    @Override
    public void run() {
        // Any redirect runs in place of runFollowUpTask, and anything it returns is discarded.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ee3c9a1bf4af96f22f35457de543a44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ee3c9a1bf4af96f22f35457de543a44");
        } else {
            FaceDetectionLoginFragment.runFollowUpTask(this.arg$1);
        }
    }
}
