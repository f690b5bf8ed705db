/*
 * Keeps one FaceLivenessDet reachable through a static holder, so callers of getInstance or
 * getSharedInstance read and replace the same detector. A call to setFaceLivenessDet on that
 * holder changes what every later getter call on it returns.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceLivenessHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FaceLivenessDet faceLivenessDet;
    /**
     * Built during class initialization, after changeQuickRedirect is declared but before outside
     * code can assign it, so this construction reads that field at its default null.
     */
    private static final FaceLivenessHolder INSTANCE = new FaceLivenessHolder();

    public FaceLivenessDet getFaceLivenessDet() {
        return this.faceLivenessDet;
    }

    public void setFaceLivenessDet(FaceLivenessDet faceLivenessDet) {
        this.faceLivenessDet = faceLivenessDet;
    }

    public static FaceLivenessHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same object as getInstance, so the two accessors can be mixed freely.
     */
    public static FaceLivenessHolder getSharedInstance() {
        return INSTANCE;
    }

    public FaceLivenessHolder() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // On a diverted construction this body assigns no detector.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "f5a4e83a30ee19b094e4868a1e9f58d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "f5a4e83a30ee19b094e4868a1e9f58d7");
        } else {
            this.faceLivenessDet = new FaceLivenessDet();
        }
    }
}
