/*
 * Shows a confirm dialog after an image upload fails in FaceDetectionSubFragment2 and handles what
 * its buttons lead to. run hides the fragment's progress indicator and rebuilds the shared dialog
 * with retry and cancel buttons, whose listeners are built from this task. The static helpers take
 * the task explicitly: postToHandler defers a task to the fragment's handler, retryUpload restarts
 * detection, and onCancelClick stops detection and reports the cancel action. Each method other
 * than the constructor first offers its arguments to PatchProxy and runs its own body only when no
 * redirect applies.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.MessageUtil;
import com.meituan.android.yoda.widget.view.CommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SubFragmentUploadFailedTask implements Runnable {
    /**
     * Redirect slot checked through PatchProxy at the start of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FaceDetectionSubFragment2 fragment;

    public SubFragmentUploadFailedTask(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fe7160b8e9358fd66fa972b857e48808", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fe7160b8e9358fd66fa972b857e48808");
            return;
        }
        FaceDetectionSubFragment2.hideProgress(this.fragment);
        // With no dialog, only the progress indicator is hidden. Otherwise any dialog already
        // showing is dismissed before the shared dialog is rebuilt, with its title hidden through
        // View.GONE and a null icon list.
        if (this.fragment.dialog != null) {
            if (this.fragment.dialog.isShowing()) {
                this.fragment.dialog.dismiss();
            }

            this.fragment.dialog.build(this.fragment.getContext(), CommonDialog.MODE.CONFIRM).setMessage(MessageUtil.getString(R.string.yoda_face_verify_image_upload_fail_message), 17.0F).setTitleVisibility(8).setPositiveButton(MessageUtil.getString(R.string.yoda_face_verify_retry), 17, ClickSubFragmentHandlerB.create(this)).setNegativeButton(this.fragment.cancelText, 17, ClickSubFragmentHandlerA.create(this)).setIcons((List) null).show();
        }

    }

    public static void postToHandler(SubFragmentUploadFailedTask task, View view) {
        Object[] args = new Object[]{task, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "cc014394288fce60b321d94148604152", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "cc014394288fce60b321d94148604152");
        } else {
            // Posts instead of running inline, so the work happens on a later pass of the fragment
            // handler's queue.
            FaceDetectionSubFragment2.getHandler(task.fragment).post(RunSubFragmentTaskA.create(task));
        }
    }

    public static void retryUpload(SubFragmentUploadFailedTask task) {
        Object[] args = new Object[]{task};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1350be2f45d7d910a3cb5d98b8f2cb0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "1350be2f45d7d910a3cb5d98b8f2cb0b");
        } else {
            // A retry here does not resend the image: after closing the dialog and clearing the
            // dialog-showing flag, it restarts detection from the beginning.
            task.fragment.dialog.dismiss();
            FaceDetectionSubFragment2.setDialogShowing(task.fragment, false);
            FaceDetectionSubFragment2.restartDetection(task.fragment);
        }
    }

    public static void onCancelClick(SubFragmentUploadFailedTask task, View view) {
        Object[] args = new Object[]{task, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d0e9ccca0ee1baaa6f7a13e357dd8555", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "d0e9ccca0ee1baaa6f7a13e357dd8555");
        } else {
            task.fragment.dialog.dismiss();
            FaceDetectionSubFragment2.setDialogShowing(task.fragment, false);
            // Detection is stopped only when the host fragment has a detector; the cancel action
            // is reported either way.
            if (FaceDetectionSubFragment2.getHostFragment(task.fragment) != null && FaceDetectionSubFragment2.getHostFragment(task.fragment).detector != null) {
                FaceDetectionSubFragment2.getHostFragment(task.fragment).stopDetection();
            }

            FaceDetectionSubFragment2.reportAction(task.fragment, task.fragment.cancelAction);
        }
    }
}
