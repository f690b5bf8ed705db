/*
 * Turns a View click into a call to PrivicyPolicyDialog.onDisagreeClick. The create factory wraps
 * one dialog, and each click checks the Robust patch hook before passing that dialog and the
 * clicked view to the static method.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PrivicyPolicyDisagreeClickHandler implements View.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The dialog passed to every forwarded disagree call; it is final, so the listener stays tied
     * to one dialog.
     */
    private final PrivicyPolicyDialog dialog;

    public PrivicyPolicyDisagreeClickHandler(final PrivicyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final PrivicyPolicyDialog dialog) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new listener.
        if (PatchProxy.isSupport(new Object[]{dialog}, null, redirect, true, "cd3a70a2573d8dca97492fe415838f7c", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{dialog}, null, redirect, true, "cd3a70a2573d8dca97492fe415838f7c");
        }
        return new PrivicyPolicyDisagreeClickHandler(dialog);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "30afc4939e36ba1c04473251a81684d9", 4611686018427387906L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "30afc4939e36ba1c04473251a81684d9");
            return;
        }
        // Both the stored dialog and the view reach the static handler unchanged.
        PrivicyPolicyDialog.onDisagreeClick(this.dialog, view);
    }
}
