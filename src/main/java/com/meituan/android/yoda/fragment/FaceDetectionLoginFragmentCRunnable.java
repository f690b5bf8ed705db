/*
 * Defers a call to FaceDetectionLoginFragment.onCameraFailDialog for one fragment until a runner
 * executes this Runnable. A patch redirect checked through PatchProxy can replace the factory and
 * the run body.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragmentCRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment arg$1;

    public FaceDetectionLoginFragmentCRunnable(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.arg$1 = faceDetectionLoginFragment;
    }

    public static Runnable lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        // When a redirect applies, its dispatch result is cast to Runnable and returned in place
        // of a new instance.
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "eac9ec9eb90e7626826cd07029ee7236", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "eac9ec9eb90e7626826cd07029ee7236") : new FaceDetectionLoginFragmentCRunnable(faceDetectionLoginFragment);
    }

    @Override
    public void run() {
        // If supported, the redirect runs with an empty argument array and onCameraFailDialog is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e72e9eff71e1b62db9e52d7c11cafde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e72e9eff71e1b62db9e52d7c11cafde");
        } else {
            FaceDetectionLoginFragment.onCameraFailDialog(this.arg$1);
        }
    }
}
