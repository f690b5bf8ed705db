/*
 * Turns a View click into a call to LoginPasswordRetrieve.onCancelClick. An instance comes from
 * create, holds one LoginPasswordRetrieve, and on each click checks the Robust patch hook before
 * passing that object and the clicked view to the static method.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginPasswordRetrieveCancelClickHandler implements View.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The target passed to every forwarded cancel call; it is final, so a handler is bound to one
     * object for its whole life.
     */
    private final LoginPasswordRetrieve retrieve;

    public LoginPasswordRetrieveCancelClickHandler(final LoginPasswordRetrieve retrieve) {
        this.retrieve = retrieve;
    }

    public static View.OnClickListener create(final LoginPasswordRetrieve retrieve) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new handler.
        if (PatchProxy.isSupport(new Object[]{retrieve}, null, redirect, true, "48d0847ff095023f8110b6f02c83945c", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{retrieve}, null, redirect, true, "48d0847ff095023f8110b6f02c83945c");
        }
        return new LoginPasswordRetrieveCancelClickHandler(retrieve);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "b91b6502e27d055401bf41a75498c462", 4611686018427387906L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "b91b6502e27d055401bf41a75498c462");
            return;
        }
        // The static target gets both the stored object and the view that was clicked.
        LoginPasswordRetrieve.onCancelClick(this.retrieve, view);
    }
}
