/*
 * Schedules UploadCallback.onCancel for one owner as a Runnable, the view-less counterpart of
 * FaceLoginCancelClickListener. Both create and run first ask PatchProxy, through the shared
 * changeQuickRedirect field, whether to redirect the call.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceLoginCancelRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only state; run uses nothing else.
     */
    private final FaceDetectionLoginFragment.UploadCallback owner;

    public FaceLoginCancelRunnable(FaceDetectionLoginFragment.UploadCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(FaceDetectionLoginFragment.UploadCallback owner) {
        Object[] args = new Object[]{owner};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginCancelRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b0e340ea10c25f979b8726799a0ef0ee", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b0e340ea10c25f979b8726799a0ef0ee");
        }
        return new FaceLoginCancelRunnable(owner);
    }

    @Override
    public void run() {
        // run has no parameters, so the patch check is given an empty argument array.
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceLoginCancelRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "31691387991a976674afa2db653aa792", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "31691387991a976674afa2db653aa792");
            return;
        }
        // Runs on whichever thread executes this Runnable, with the owner held until then.
        FaceDetectionLoginFragment.UploadCallback.onCancel(this.owner);
    }
}
