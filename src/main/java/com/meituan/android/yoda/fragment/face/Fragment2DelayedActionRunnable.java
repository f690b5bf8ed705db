/*
 * Wraps a call to FaceDetectionSubFragment2.onDelayedAction in a Runnable bound to one fragment,
 * so it can be handed to anything that runs Runnables. Both create and run consult PatchProxy
 * first and take the plain path only when it declines.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Fragment2DelayedActionRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public Fragment2DelayedActionRunnable(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(FaceDetectionSubFragment2 fragment) {
        Object[] args = {fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When not diverted, each call returns a new Runnable over the fragment passed in.
        return PatchProxy.isSupport(args, null, redirect, true, "3519a8abdcc83a8202cd1fecdc950963", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(args, null, redirect, true, "3519a8abdcc83a8202cd1fecdc950963") : new Fragment2DelayedActionRunnable(fragment);
    }

    @Override // java.lang.Runnable
    public void run() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "b8c6114e4a38254b8ebfbc43a64fa046", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "b8c6114e4a38254b8ebfbc43a64fa046");
        } else {
            // The fragment is held by a strong final reference, so a queued instance that has not
            // run yet keeps that fragment reachable.
            FaceDetectionSubFragment2.onDelayedAction(this.fragment);
        }
    }
}
