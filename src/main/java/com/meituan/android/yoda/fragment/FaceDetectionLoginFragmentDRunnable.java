/*
 * Wraps one fragment in a Runnable whose run calls FaceDetectionLoginFragment.onTimeoutDialogReady
 * on it, so the call waits until a runner executes it. A PatchProxy redirect can replace both the
 * factory and run.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentDRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment arg$1;

    public FaceDetectionLoginFragmentDRunnable(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.arg$1 = faceDetectionLoginFragment;
    }

    public static Runnable lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        // With a redirect present, the result returned is the dispatch output cast to Runnable,
        // not a new instance.
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "fa54e3534303d2fb1c3782cea64261b6", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "fa54e3534303d2fb1c3782cea64261b6") : new FaceDetectionLoginFragmentDRunnable(faceDetectionLoginFragment);
    }

    @Override
    public void run() {
        // The redirect replaces the body and its result is dropped, since run returns nothing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c2ebea63f7a8a71307d16de3a59aaf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c2ebea63f7a8a71307d16de3a59aaf5");
        } else {
            FaceDetectionLoginFragment.onTimeoutDialogReady(this.arg$1);
        }
    }
}
