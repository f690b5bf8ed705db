/*
 * Turns a FaceDetectionSubFragment2 into a Runnable that calls the static startUpload when run.
 * Before their own work, create and run both let PatchProxy take the call if a redirect is
 * registered.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RunFragmentTaskD implements Runnable {
    /**
     * Static and shared by create and every instance; it is read on each call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final FaceDetectionSubFragment2 fragment;

    public RunFragmentTaskD(FaceDetectionSubFragment2 fragment) {

        this.fragment = fragment;
    }

    /**
     * The fragment is the sole argument to PatchProxy, so a redirect sees the same input as the
     * constructor.
     */
    public static Runnable create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "729668294332e22d22728517412fb80b", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "729668294332e22d22728517412fb80b");
        }
        return new RunFragmentTaskD(fragment);
    }

    @Override
    public void run() {
        // No arguments, so an empty array goes to PatchProxy.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "895091ba527fef37f3a2fa3dcebd65cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "895091ba527fef37f3a2fa3dcebd65cd");
            // Without this return, a redirected run would also call startUpload.
            return;
        }
        FaceDetectionSubFragment2.startUpload(fragment);
    }
}
