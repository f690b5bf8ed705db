/*
 * Turns a View click into a call to UserPhoneBindedErrorFragment.onConfirmClick. An instance is
 * built by create around one fragment, and each click checks the Robust patch hook before
 * forwarding the fragment and the clicked view.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UserPhoneBindedErrorConfirmClickHandler implements View.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The fragment handed to every forwarded confirm call; it is final, so the listener is bound
     * to it for its whole life.
     */
    private final UserPhoneBindedErrorFragment fragment;

    public UserPhoneBindedErrorConfirmClickHandler(final UserPhoneBindedErrorFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final UserPhoneBindedErrorFragment fragment) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new listener.
        if (PatchProxy.isSupport(new Object[]{fragment}, null, redirect, true, "88b6e98e7a5a787af5c353368868686a", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, redirect, true, "88b6e98e7a5a787af5c353368868686a");
        }
        return new UserPhoneBindedErrorConfirmClickHandler(fragment);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "5a911f30c9e3dc57c4e19c8c772787f1", 4611686018427387906L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "5a911f30c9e3dc57c4e19c8c772787f1");
            return;
        }
        // Forwards the stored fragment and the view to the fragment's static confirm handler.
        UserPhoneBindedErrorFragment.onConfirmClick(this.fragment, view);
    }
}
