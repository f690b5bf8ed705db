/*
 * Turns a DialogInterface dismiss event into a call to PrivicyPolicyDialog.onDismissed. The create
 * factory wraps one PrivicyPolicyDialog, and each dismiss checks the Robust patch hook before
 * forwarding that dialog and the dismissed DialogInterface.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PrivicyPolicyDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The PrivicyPolicyDialog passed on every dismiss; it is final and distinct from the
     * DialogInterface the callback receives.
     */
    private final PrivicyPolicyDialog dialog;

    public PrivicyPolicyDismissListener(final PrivicyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnDismissListener create(final PrivicyPolicyDialog dialog) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new listener.
        if (PatchProxy.isSupport(new Object[]{dialog}, null, redirect, true, "129c19f4a8e12ef8b6b31e4096d292b1", 4611686018427387904L)) {
            return (DialogInterface.OnDismissListener) PatchProxy.accessDispatch(new Object[]{dialog}, null, redirect, true, "129c19f4a8e12ef8b6b31e4096d292b1");
        }
        return new PrivicyPolicyDismissListener(dialog);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, redirect, false, "3b207cdfdd7eafd89a08c68336e4df05", 4611686018427387904L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{dialog}, this, redirect, false, "3b207cdfdd7eafd89a08c68336e4df05");
            return;
        }
        // The parameter shadows the field, so this.dialog is required to reach the stored
        // PrivicyPolicyDialog, while the bare name is the DialogInterface that was dismissed.
        PrivicyPolicyDialog.onDismissed(this.dialog, dialog);
    }
}
