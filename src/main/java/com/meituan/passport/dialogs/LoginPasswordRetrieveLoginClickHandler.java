/*
 * Turns a View click into a call to LoginPasswordRetrieve.onLoginClick. An instance comes from
 * create, holds one LoginPasswordRetrieve, and on each click checks the Robust patch hook before
 * passing that object and the clicked view to the static method.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginPasswordRetrieveLoginClickHandler implements View.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The target passed to every forwarded login call; it is final, so a handler is bound to one
     * object for its whole life.
     */
    private final LoginPasswordRetrieve retrieve;

    public LoginPasswordRetrieveLoginClickHandler(final LoginPasswordRetrieve retrieve) {
        this.retrieve = retrieve;
    }

    public static View.OnClickListener create(final LoginPasswordRetrieve retrieve) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new handler.
        if (PatchProxy.isSupport(new Object[]{retrieve}, null, redirect, true, "0bb5f8846bc6959174c34c006424ff97", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{retrieve}, null, redirect, true, "0bb5f8846bc6959174c34c006424ff97");
        }
        return new LoginPasswordRetrieveLoginClickHandler(retrieve);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "a2d658e58f8fa8ff69aa25fa50503656", 4611686018427387906L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "a2d658e58f8fa8ff69aa25fa50503656");
            return;
        }
        // The static target gets both the stored object and the view that was clicked.
        LoginPasswordRetrieve.onLoginClick(this.retrieve, view);
    }
}
