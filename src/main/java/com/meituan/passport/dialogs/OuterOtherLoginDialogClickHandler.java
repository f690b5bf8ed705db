/*
 * Turns a View click into a call to OuterOtherLoginDialogFragment.onCloseClick. It has the same
 * shape as the listener for OtherLoginDialogFragment but is bound to the outer fragment type. An
 * instance is made by create, and each click checks the Robust patch hook before forwarding.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OuterOtherLoginDialogClickHandler implements View.OnClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The outer fragment handed to every forwarded close call; it is final, so the listener stays
     * bound to it.
     */
    private final OuterOtherLoginDialogFragment fragment;

    public OuterOtherLoginDialogClickHandler(final OuterOtherLoginDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final OuterOtherLoginDialogFragment fragment) {
        // If the patch hook claims this factory, its dispatched result is cast and returned in
        // place of a new listener.
        if (PatchProxy.isSupport(new Object[]{fragment}, null, redirect, true, "e8a2847468f8d888908c267d30e3b69b", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, redirect, true, "e8a2847468f8d888908c267d30e3b69b");
        }
        return new OuterOtherLoginDialogClickHandler(fragment);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "397868b9bd9b789c22052cdd5fd630c0", 4611686018427387906L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "397868b9bd9b789c22052cdd5fd630c0");
            return;
        }
        // Forwards the stored fragment and the clicked view to the fragment's static close
        // handler.
        OuterOtherLoginDialogFragment.onCloseClick(this.fragment, view);
    }
}
