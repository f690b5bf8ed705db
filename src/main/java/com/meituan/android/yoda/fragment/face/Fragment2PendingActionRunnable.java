/*
 * Packages a call to FaceDetectionSubFragment2.onPendingAction as a Runnable tied to one fragment,
 * ready to be posted or run directly. Construction through create and execution through run each
 * let PatchProxy take over before the plain code runs.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Fragment2PendingActionRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public Fragment2PendingActionRunnable(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(FaceDetectionSubFragment2 fragment) {
        Object[] args = {fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Without a diversion, each call creates a separate Runnable for the fragment given.
        return PatchProxy.isSupport(args, null, redirect, true, "522e1502699fbb9a051564c9523a104c", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(args, null, redirect, true, "522e1502699fbb9a051564c9523a104c") : new Fragment2PendingActionRunnable(fragment);
    }

    @Override // java.lang.Runnable
    public void run() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "1680b6a66ea2e652f5941ce6c64a2243", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "1680b6a66ea2e652f5941ce6c64a2243");
        } else {
            // Runs only when PatchProxy declines. The fragment stays strongly referenced until
            // this Runnable itself is released.
            FaceDetectionSubFragment2.onPendingAction(this.fragment);
        }
    }
}
