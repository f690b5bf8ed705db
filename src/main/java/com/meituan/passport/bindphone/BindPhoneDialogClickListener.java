/*
 * Bridges Android dialog button callbacks to BindPhoneActivity.handleDialogClick. The factory or
 * the constructor stores the activity, and each onClick hands it the dialog and the int Android
 * supplies for the pressed button or item, unless a Robust patch intercepts the call.
 */
package com.meituan.passport.bindphone;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BindPhoneDialogClickListener
implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect redirect;
    private final BindPhoneActivity activity;

    public static DialogInterface.OnClickListener create(BindPhoneActivity bindPhoneActivity) {
        if (PatchProxy.isSupport(new Object[]{bindPhoneActivity}, null, redirect, true, "d096cda0c6d4c47fc9333a58dcae81f9", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener)PatchProxy.accessDispatch(new Object[]{bindPhoneActivity}, null, redirect, true, "d096cda0c6d4c47fc9333a58dcae81f9");
        }
        return new BindPhoneDialogClickListener(bindPhoneActivity);
    }

    public BindPhoneDialogClickListener(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, n}, this, redirect, false, "5be659786d62f0287add60cdf3aeb169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, n}, this, redirect, false, "5be659786d62f0287add60cdf3aeb169");
        } else {
            // The dialog and the button value are forwarded unchanged, so any interpretation of
            // the int happens in the activity's handler.
            BindPhoneActivity.handleDialogClick(this.activity, dialogInterface, n);
        }
    }
}
