/*
 * Shows and hides an indeterminate progress dialog held in a FragmentManager under the tag
 * "progress". showProgress reuses an existing DialogFragment with that tag or makes a new one, and
 * adds it only if it is not already added. dismissProgress finds the fragment by the same tag and
 * dismisses it. Both methods do nothing on a null manager and allow state loss, so they don't
 * throw when called after the host's state has been saved.
 */
package com.sankuai.android.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProgressDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e8a5dc2259dd198e7a9bf357075a661", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e8a5dc2259dd198e7a9bf357075a661", new Class[0], Void.TYPE);
        }
    }

    @Override // android.support.v4.app.DialogFragment
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "e23afcaa0ebc658c2bda8258f8c4a818", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "e23afcaa0ebc658c2bda8258f8c4a818", new Class[]{Bundle.class}, Dialog.class);
        }
        // Uses the fragment's own theme for the dialog, and the text reads "Loading...".
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), getTheme());
        progressDialog.setIndeterminate(true);
        // The back key and taps outside do not close the dialog, so it stays until code dismisses
        // it, for example through dismissProgress.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("加载中...");
        return progressDialog;
    }

    public static void showProgress(FragmentManager fragmentManager) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager}, null, changeQuickRedirect, true, "9dfa9ee7b03e8198a5496edca15d8dd0", 4611686018427387904L, new Class[]{FragmentManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager}, null, changeQuickRedirect, true, "9dfa9ee7b03e8198a5496edca15d8dd0", new Class[]{FragmentManager.class}, Void.TYPE);
        } else if (fragmentManager != null) {
            Fragment progressDialog = fragmentManager.findFragmentByTag("progress");
            // A DialogFragment already under the tag is reused even if it is of another class;
            // anything else under the tag is ignored and a new fragment is made.
            if (progressDialog == null || !(progressDialog instanceof DialogFragment)) {
                progressDialog = new ProgressDialogFragment();
            }
            // The check stops the same fragment instance from being added a second time.
            if (!progressDialog.isAdded()) {
                // commitAllowingStateLoss does not throw after onSaveInstanceState, but the added
                // dialog may be lost if the state is restored.
                fragmentManager.beginTransaction().add(progressDialog, "progress").commitAllowingStateLoss();
            }
        }
    }

    public static void dismissProgress(FragmentManager fragmentManager) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager}, null, changeQuickRedirect, true, "565efa80892fe61d2140aed28423fbec", 4611686018427387904L, new Class[]{FragmentManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager}, null, changeQuickRedirect, true, "565efa80892fe61d2140aed28423fbec", new Class[]{FragmentManager.class}, Void.TYPE);
        } else if (fragmentManager != null) {
            Fragment findFragmentByTag = fragmentManager.findFragmentByTag("progress");
            // Dismisses only a DialogFragment that is currently added; anything else, or no
            // fragment at all, leaves the manager unchanged.
            if (findFragmentByTag != null && (findFragmentByTag instanceof DialogFragment) && findFragmentByTag.isAdded()) {
                ((DialogFragment) findFragmentByTag).dismissAllowingStateLoss();
            }
        }
    }
}
