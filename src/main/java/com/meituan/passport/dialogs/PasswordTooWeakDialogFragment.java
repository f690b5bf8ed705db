/*
 * Tells the user their password is too weak and ends the host activity on the close paths. The
 * modify button launches an implicit modify-password intent limited to this app's package and
 * finishes the host if a target resolves; the cancel button finishes the host if the fragment is
 * attached. onCreateDialog makes the dialog non-cancelable at both the dialog and the fragment
 * level, so back presses and outside touches cannot dismiss it. onCancel still finishes the host
 * for any cancel that does arrive.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 密码过于简单的弹窗
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PasswordTooWeakDialogFragment extends AlertDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PasswordTooWeakDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4924dce08942aa801934b25c8c1f3025", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4924dce08942aa801934b25c8c1f3025", new Class[0], Void.TYPE);
        }
    }
    
    public static void onModifyPasswordClick(PasswordTooWeakDialogFragment passwordTooWeakDialogFragment, DialogInterface dialogInterface, int i) {
      if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, passwordTooWeakDialogFragment, changeQuickRedirect, false, "ce7669b696c4d3569f8b0d3fcf727a4b", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, passwordTooWeakDialogFragment, changeQuickRedirect, false, "ce7669b696c4d3569f8b0d3fcf727a4b", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        return;
      }
      // A missing or finishing host means nothing is launched; the button's default dismissal
      // still closes the dialog.
      if (passwordTooWeakDialogFragment.getActivity() == null || passwordTooWeakDialogFragment.getActivity().isFinishing()) {
        return;
      }

      Intent intent = new Intent("com.meituan.android.intent.action.modify_password");
      // Limiting the intent to the app's own package keeps resolution from picking an activity
      // from another app.
      intent.setPackage(passwordTooWeakDialogFragment.getActivity().getPackageName());
      // If nothing in the package handles the action, the host stays open and only the dialog
      // closes.
      if (intent.resolveActivity(passwordTooWeakDialogFragment.getActivity().getPackageManager()) != null) {
        passwordTooWeakDialogFragment.getActivity().startActivity(intent);
        // Finishing after the launch removes the host from the back stack, so returning from the
        // modify screen skips it.
        passwordTooWeakDialogFragment.getActivity().finish();
      }
    }

    public static void onCloseClick(PasswordTooWeakDialogFragment passwordTooWeakDialogFragment, DialogInterface dialogInterface, int i) {
      if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, passwordTooWeakDialogFragment, changeQuickRedirect, false, "df24b327408e95d5d3fecb2f7106acff", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, passwordTooWeakDialogFragment, changeQuickRedirect, false, "df24b327408e95d5d3fecb2f7106acff", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        return;
      }
      // isAdded is checked first so getActivity() is non-null before isFinishing is called on it.
      if (passwordTooWeakDialogFragment.isAdded() && !passwordTooWeakDialogFragment.getActivity().isFinishing()) {
        passwordTooWeakDialogFragment.getActivity().finish();
      }
    }

    @Override
    public final void configureDialog(AlertDialog.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "c816bffed39cf723d504ea94bfd346dc", 4611686018427387904L, new Class[]{AlertDialog.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "c816bffed39cf723d504ea94bfd346dc", new Class[]{AlertDialog.Builder.class}, Void.TYPE);
            return;
        }
        builder.setMessage(R.string.passport_password_weak_tip)
                .setPositiveButton(R.string.passport_modify_password,
                        (dialog, which) -> onModifyPasswordClick(this, dialog, which))
                .setNegativeButton(R.string.passport_cancel,
                        (dialog, which) -> onCloseClick(this, dialog, which));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "4651891c9b57d5b8875723f9947416fa", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "4651891c9b57d5b8875723f9947416fa", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        super.onCancel(dialog);
        // A detached fragment has no activity to finish, so the null check skips that step.
        if (getActivity() != null)
            getActivity().finish();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b06092fc3e6b3ccbf30050e3aee230ac", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b06092fc3e6b3ccbf30050e3aee230ac", new Class[]{Bundle.class}, Dialog.class);
        }
        // The base class builds the dialog through configureDialog; only cancelability is changed
        // here.
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        // The fragment-level flag is needed as well, because DialogFragment reapplies its own
        // cancelable value to the dialog when it is set up, which would otherwise override the
        // dialog-level setting above.
        setCancelable(false);
        return d;
    }
}
