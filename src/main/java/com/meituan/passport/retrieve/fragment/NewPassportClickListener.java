/*
 * Adapts InputNewPassportFragment to ClickAction. onClick forwards the fragment bound in the
 * constructor and the clicked view to the fragment's static handleClick, so the listener itself
 * holds no click logic.
 */
package com.meituan.passport.retrieve.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NewPassportClickListener implements ClickAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final InputNewPassportFragment fragment;

    public NewPassportClickListener(final InputNewPassportFragment fragment) {
        this.fragment = fragment;
    }

    public static ClickAction create(final InputNewPassportFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports a redirect for this factory, its dispatched result is cast to
        // ClickAction and returned. Otherwise a fresh listener wrapping the given fragment is
        // built.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aebe588e0ee8adaf8454e0d5e7d0d58b", 4611686018427387904L)) {
            return (ClickAction) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aebe588e0ee8adaf8454e0d5e7d0d58b");
        }
        return new NewPassportClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirected onClick returns right after dispatching, so handleClick is skipped
        // entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae3c65145fce9687debb848c13974a65", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae3c65145fce9687debb848c13974a65");
            return;
        }
        // Because the fragment is final and set once, all clicks routed through this listener act
        // on that one fragment instance.
        InputNewPassportFragment.handleClick(this.fragment, view);
    }
}
