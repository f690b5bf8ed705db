/*
 * Turns a View click into a call to LoginPasswordRetrieve.onFindPasswordClick. An instance comes
 * from create, holds one LoginPasswordRetrieve, and on each click checks the Robust patch hook
 * before passing that object and the clicked view to the static method.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginPasswordRetrieveFindClickHandler implements View.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The target passed to every forwarded find-password call; it is final, so a handler is bound
     * to one object for its whole life.
     */
    private final LoginPasswordRetrieve retrieve;

    public LoginPasswordRetrieveFindClickHandler(final LoginPasswordRetrieve retrieve) {
        this.retrieve = retrieve;
    }

    public static View.OnClickListener create(final LoginPasswordRetrieve retrieve) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new handler.
        if (PatchProxy.isSupport(new Object[]{retrieve}, null, redirect, true, "d09d93d63d580d551d9067edfa2ab510", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{retrieve}, null, redirect, true, "d09d93d63d580d551d9067edfa2ab510");
        }
        return new LoginPasswordRetrieveFindClickHandler(retrieve);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "3655f2064d6b26faa994d17027fb14be", 4611686018427387906L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "3655f2064d6b26faa994d17027fb14be");
            return;
        }
        // The static target gets both the stored object and the view that was clicked.
        LoginPasswordRetrieve.onFindPasswordClick(this.retrieve, view);
    }
}
