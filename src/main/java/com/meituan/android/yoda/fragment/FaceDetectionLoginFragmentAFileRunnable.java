/*
 * Packages a fragment, a HashMap, a string and a File into a Runnable that, when run, hands all
 * four to FaceDetectionLoginFragment.uploadVideoFile in that order. The call happens only when a
 * runner executes the Runnable. A patch redirect checked through PatchProxy can replace both the
 * factory and the run body.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;

public final class FaceDetectionLoginFragmentAFileRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment arg$1;
    /**
     * Raw HashMap kept by reference, so any entries the creator adds or removes before run
     * executes are what uploadVideoFile receives.
     */
    private final HashMap arg$2;
    private final String arg$3;
    private final File arg$4;

    public FaceDetectionLoginFragmentAFileRunnable(FaceDetectionLoginFragment faceDetectionLoginFragment, HashMap hashMap, String str, File file) {
        this.arg$1 = faceDetectionLoginFragment;
        this.arg$2 = hashMap;
        this.arg$3 = str;
        this.arg$4 = file;
    }

    public static Runnable lambdaFactory$(FaceDetectionLoginFragment faceDetectionLoginFragment, HashMap hashMap, String str, File file) {
        return PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, hashMap, str, file}, null, changeQuickRedirect, true, "c23ebe5ad1afdf41ee0d3042e2045242", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, hashMap, str, file}, null, changeQuickRedirect, true, "c23ebe5ad1afdf41ee0d3042e2045242") : new FaceDetectionLoginFragmentAFileRunnable(faceDetectionLoginFragment, hashMap, str, file);
    }

    @Override
    public void run() {
        // The redirect gets an empty argument array, so none of the four captured values reach it
        // through this call.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf37fa5e2f8729f281a75bb7c835a5b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf37fa5e2f8729f281a75bb7c835a5b2");
        } else {
            FaceDetectionLoginFragment.uploadVideoFile(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
        }
    }
}
