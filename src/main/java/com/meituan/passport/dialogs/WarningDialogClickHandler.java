/*
 * Turns a View click into a call to WarningDialog.onConfirmClick. The create factory wraps one
 * WarningDialog, and each click checks the Robust patch hook before passing that dialog and the
 * clicked view to the static method.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WarningDialogClickHandler implements View.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The dialog passed to every forwarded confirm call; it is final, so the listener stays tied
     * to one dialog.
     */
    private final WarningDialog dialog;

    public WarningDialogClickHandler(final WarningDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final WarningDialog dialog) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new listener.
        if (PatchProxy.isSupport(new Object[]{dialog}, null, redirect, true, "d82b898a43171b1c1926e38a1762dac6", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{dialog}, null, redirect, true, "d82b898a43171b1c1926e38a1762dac6");
        }
        return new WarningDialogClickHandler(dialog);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "ecc96472e29b19170fc836833c4afa4b", 4611686018427387906L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "ecc96472e29b19170fc836833c4afa4b");
            return;
        }
        // Passes both the stored dialog and the view, so the static target needs no reference of
        // its own.
        WarningDialog.onConfirmClick(this.dialog, view);
    }
}
