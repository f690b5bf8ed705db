/*
 * Makes a Runnable bound to one FaceDetectionSubFragment2 that, when run, calls the static
 * restartPreview on it. A PatchProxy check through patchRedirect comes first in both the factory
 * and run.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RunFragmentTaskC implements Runnable {
    /**
     * One static value serves the factory and all tasks, and it is read on each call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final FaceDetectionSubFragment2 fragment;

    public RunFragmentTaskC(FaceDetectionSubFragment2 fragment) {

        this.fragment = fragment;
    }

    /**
     * The result is typed as Runnable because a redirect may return a task other than
     * RunFragmentTaskC.
     */
    public static Runnable create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "460a40e97155bbcf5553035bba66712e", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "460a40e97155bbcf5553035bba66712e");
        }
        return new RunFragmentTaskC(fragment);
    }

    @Override
    public void run() {
        // The empty array matches run's empty parameter list for the PatchProxy call.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6f3336348814fa94306cd789b9872b60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6f3336348814fa94306cd789b9872b60");
            // Returning stops restartPreview from running after a redirect handles this run.
            return;
        }
        FaceDetectionSubFragment2.restartPreview(fragment);
    }
}
