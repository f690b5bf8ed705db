/*
 * Wraps one captured callback in a Runnable so that the call to FacePromptCallback.startPreview
 * happens when a runner executes it, not at creation. Both the factory and run first ask
 * PatchProxy whether a patch redirect takes over.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable holding a FacePromptCallback instance. When run, it passes that instance to
 * FacePromptCallback.startPreview.
 */
public final class FaceDetectionLoginFragment2Runnable implements Runnable {
    /**
     * Static and not final, so one redirect slot is shared by the factory and by every instance's
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FacePromptCallback arg$1;

    public FaceDetectionLoginFragment2Runnable(FacePromptCallback faceDetectionLoginFragment2) {
        this.arg$1 = faceDetectionLoginFragment2;
    }

    /**
     * When a redirect is supported, the dispatch result is cast to Runnable and returned, so the
     * object need not be an instance of this class.
     */
    public static Runnable lambdaFactory$(FacePromptCallback faceDetectionLoginFragment2) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment2}, null, changeQuickRedirect, true, "567ee2c415ceac199f78fc484f9c2d85", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment2}, null, changeQuickRedirect, true, "567ee2c415ceac199f78fc484f9c2d85") : new FaceDetectionLoginFragment2Runnable(faceDetectionLoginFragment2);
    }

    @Override
    public void run() {
        // A redirect replaces the body, so startPreview is not called from here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f4d48f32b05f7e55c2838ba97c5e472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f4d48f32b05f7e55c2838ba97c5e472");
        } else {
            // Passes the stored callback exactly as given to the constructor; no null check
            // happens here.
            FacePromptCallback.startPreview(this.arg$1);
        }
    }
}
