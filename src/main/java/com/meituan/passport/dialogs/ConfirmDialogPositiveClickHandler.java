/*
 * Turns a View click into a call to ConfirmDialog.onPositiveButtonClick. Callers get an instance
 * from create, and each click first checks the Robust patch hook before passing on the held dialog
 * and the clicked view.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmDialogPositiveClickHandler implements View.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The dialog given to every forwarded positive-button call; it is final, so one handler always
     * serves the same dialog.
     */
    private final ConfirmDialog dialog;

    public ConfirmDialogPositiveClickHandler(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final ConfirmDialog dialog) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new handler.
        if (PatchProxy.isSupport(new Object[]{dialog}, null, redirect, true, "d177d61be794e0cbd363ba5914a78811", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{dialog}, null, redirect, true, "d177d61be794e0cbd363ba5914a78811");
        }
        return new ConfirmDialogPositiveClickHandler(dialog);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "32cb4e38b6780f93edf7e16589d73c2a", 4611686018427387906L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "32cb4e38b6780f93edf7e16589d73c2a");
            return;
        }
        // Passes both the stored dialog and the clicked view, so the static target needs no
        // reference of its own.
        ConfirmDialog.onPositiveButtonClick(this.dialog, view);
    }
}
