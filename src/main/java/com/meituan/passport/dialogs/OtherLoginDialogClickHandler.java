/*
 * Turns a View click into a call to OtherLoginDialogFragment.onCloseClick. The create factory
 * builds the listener around one fragment, and each click checks the Robust patch hook before
 * forwarding that fragment together with the clicked view.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OtherLoginDialogClickHandler implements View.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The fragment handed to every forwarded close call; it is final, so the listener cannot be
     * pointed at another fragment.
     */
    private final OtherLoginDialogFragment fragment;

    public OtherLoginDialogClickHandler(final OtherLoginDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final OtherLoginDialogFragment fragment) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new listener.
        if (PatchProxy.isSupport(new Object[]{fragment}, null, redirect, true, "165f3dbffba20f491c97c3f1c7d35741", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, redirect, true, "165f3dbffba20f491c97c3f1c7d35741");
        }
        return new OtherLoginDialogClickHandler(fragment);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "aa53f752236741d1d439bcabba39b058", 4611686018427387906L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "aa53f752236741d1d439bcabba39b058");
            return;
        }
        // Forwards the stored fragment first and then the view, matching the static method's
        // parameter order.
        OtherLoginDialogFragment.onCloseClick(this.fragment, view);
    }
}
