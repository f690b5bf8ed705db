/*
 * Forwards a click to UploadCallback.onCancelClick with the owner captured at creation and the
 * clicked view. Its sibling FaceLoginCancelRunnable reaches the same owner through onCancel
 * without a view. Each entry point first offers the call to PatchProxy through the static
 * changeQuickRedirect field and returns early if PatchProxy takes it.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceLoginCancelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction; the listener never changes which callback it reports to.
     */
    private final FaceDetectionLoginFragment.UploadCallback owner;

    public FaceLoginCancelClickListener(FaceDetectionLoginFragment.UploadCallback owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceDetectionLoginFragment.UploadCallback owner) {
        Object[] args = new Object[]{owner};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginCancelClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b0e480db3cfd5d075ef2454b67476ae7", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b0e480db3cfd5d075ef2454b67476ae7");
        }
        return new FaceLoginCancelClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceLoginCancelClickListener.changeQuickRedirect;
        // When PatchProxy handles the click, onCancelClick is not called at all.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6e77f84ea324d4f30848017acbe31f47", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6e77f84ea324d4f30848017acbe31f47");
            return;
        }
        // The owner is passed explicitly because the target is called through the class name
        // rather than on an instance.
        FaceDetectionLoginFragment.UploadCallback.onCancelClick(this.owner, view);
    }
}
