/*
 * Turns a View click into a call to ConfirmDialog.onNegativeButtonClick. Callers get an instance
 * from create, and each click first checks the Robust patch hook before passing on the held dialog
 * and the clicked view.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmDialogNegativeClickHandler implements View.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The dialog given to every forwarded negative-button call; it is final, so one handler always
     * serves the same dialog.
     */
    private final ConfirmDialog dialog;

    public ConfirmDialogNegativeClickHandler(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final ConfirmDialog dialog) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new handler.
        if (PatchProxy.isSupport(new Object[]{dialog}, null, redirect, true, "885219a4fc7ae5e5fd7e41c8363a3dc7", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{dialog}, null, redirect, true, "885219a4fc7ae5e5fd7e41c8363a3dc7");
        }
        return new ConfirmDialogNegativeClickHandler(dialog);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "68eb5038cf640edbe39961b988783452", 4611686018427387906L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "68eb5038cf640edbe39961b988783452");
            return;
        }
        // Passes both the stored dialog and the clicked view, so the static target needs no
        // reference of its own.
        ConfirmDialog.onNegativeButtonClick(this.dialog, view);
    }
}
