/*
 * Adapts InputAccountFragment to the ClickAction interface. Each click is handed, together with
 * the fragment captured at construction, to the fragment's static handleClick, so the click logic
 * stays in the fragment.
 */
package com.meituan.passport.retrieve.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountClickListener implements ClickAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final InputAccountFragment fragment;

    public AccountClickListener(final InputAccountFragment fragment) {
        this.fragment = fragment;
    }

    public static ClickAction create(final InputAccountFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a redirect registered in changeQuickRedirect for this static
        // factory, the object it dispatches to is returned instead of a new listener. The fragment
        // travels in objArr so the redirect receives the same argument.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3c74efd604fc668d28011f1fa49f17ee", 4611686018427387904L)) {
            return (ClickAction) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3c74efd604fc668d28011f1fa49f17ee");
        }
        return new AccountClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirected onClick fully replaces the delegation below, so handleClick is not called
        // in that case.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15362ec66bd3ee559cf75ba89bf67367", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15362ec66bd3ee559cf75ba89bf67367");
            return;
        }
        // The fragment field is final, so every click from one listener reaches the same fragment
        // instance, whichever view was clicked.
        InputAccountFragment.handleClick(this.fragment, view);
    }
}
