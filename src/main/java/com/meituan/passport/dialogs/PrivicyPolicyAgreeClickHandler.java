/*
 * Turns a View click into a call to PrivicyPolicyDialog.onAgreeClick. The create factory wraps one
 * dialog, and each click checks the Robust patch hook before passing that dialog and the clicked
 * view to the static method.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PrivicyPolicyAgreeClickHandler implements View.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The dialog passed to every forwarded agree call; it is final, so the listener stays tied to
     * one dialog.
     */
    private final PrivicyPolicyDialog dialog;

    public PrivicyPolicyAgreeClickHandler(final PrivicyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final PrivicyPolicyDialog dialog) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new listener.
        if (PatchProxy.isSupport(new Object[]{dialog}, null, redirect, true, "11df9d1c0c2d6d43ef4cb82a67975af9", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{dialog}, null, redirect, true, "11df9d1c0c2d6d43ef4cb82a67975af9");
        }
        return new PrivicyPolicyAgreeClickHandler(dialog);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "dd894efaf627e6edfdaad80bbe7b56d8", 4611686018427387906L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "dd894efaf627e6edfdaad80bbe7b56d8");
            return;
        }
        // Both the stored dialog and the view reach the static handler unchanged.
        PrivicyPolicyDialog.onAgreeClick(this.dialog, view);
    }
}
