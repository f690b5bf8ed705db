/*
 * Shows the dialog a FaceDetectionLoginFragment presents after an image upload fails, and performs
 * its two button outcomes. run dismisses progress and rebuilds the fragment's shared dialog with a
 * retry button and a cancel button. The static helpers take the task as owner. Retry is posted to
 * the UI handler and later dismisses the dialog and restarts the preview. Cancel dismisses the
 * dialog and opens the cancel jump URL.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.MessageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FaceUploadFailedTask implements Runnable {
    /**
     * Patch hook checked by PatchProxy.isSupport at the start of every method except the
     * constructor; a true result sends the call to accessDispatch instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FaceDetectionLoginFragment fragment;

    public FaceUploadFailedTask(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.fragment = faceDetectionLoginFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "02bd0d5479e532372c7aa89d08e1667b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "02bd0d5479e532372c7aa89d08e1667b");
            return;
        }
        this.fragment.dismissProgress();
        // The dialog is only shown when the fragment has a builder. An already visible dialog is
        // dismissed first, so its content is replaced rather than stacked. The icon list is
        // explicitly null.
        if (FaceDetectionLoginFragment.getDialogBuilder(this.fragment) != null) {
            if (FaceDetectionLoginFragment.getDialogBuilder(this.fragment).isShowing()) {
                FaceDetectionLoginFragment.getDialogBuilder(this.fragment).dismiss();
            }
            FaceDetectionLoginFragment.getDialogBuilder(this.fragment).setMessage(MessageUtil.getString(R.string.yoda_face_verify_image_upload_fail_message), 17.0f).setTitleVisibility(8).setPositiveButton(MessageUtil.getString(R.string.yoda_face_verify_retry), 17, FaceLoginRetryClickListener.create(this)).setNegativeButton(this.fragment.cancelActionTitle, 17, FaceLoginCancelClickListener.create(this)).setIcons((List) null).show();
        }
    }

    public static void postUploadRetry(FaceUploadFailedTask owner, View view) {
        Object[] args = {owner, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "899a56269a5979bd8d64804b2cb12338", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "899a56269a5979bd8d64804b2cb12338");
        } else {
            // The click does not act directly; a task built from the owner is posted to the
            // fragment's UI handler.
            FaceDetectionLoginFragment.getUiHandler(owner.fragment).post(FaceLoginCancelRunnable.create(owner));
        }
    }

    public static void onUploadRetry(FaceUploadFailedTask owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6b5f10ef801b18a4c786c1d9eaf1d2c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "6b5f10ef801b18a4c786c1d9eaf1d2c1");
            return;
        }
        FaceDetectionLoginFragment.getDialogBuilder(owner.fragment).dismiss();
        owner.fragment.dialogShowing = false;
        // The dialog is dismissed and dialogShowing cleared before the preview restarts, so
        // capture resumes with no dialog up.
        FaceDetectionLoginFragment.startPreview(owner.fragment);
    }

    public static void onUploadCancel(FaceUploadFailedTask owner, View view) {
        Object[] args = {owner, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c5f456e78321a57dbd8405968fb23d59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "c5f456e78321a57dbd8405968fb23d59");
            return;
        }
        FaceDetectionLoginFragment.getDialogBuilder(owner.fragment).dismiss();
        owner.fragment.dialogShowing = false;
        // Unlike the cancel actions in FacePromptCallback, this one does not notify the fragment's
        // response listener; it only opens the cancel jump URL.
        FaceDetectionLoginFragment.showUrl(owner.fragment, owner.fragment.cancelActionJumpUrl);
    }
}
