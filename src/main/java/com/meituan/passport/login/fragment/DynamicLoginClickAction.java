/*
 * Turns a ClickAction click into a call to DynamicAccountLoginFragment.onLoginClick, with the
 * bound fragment and the clicked view. A Robust patch can replace either the factory or the click.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginClickAction implements ClickAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginClickAction(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds through the Robust hook first, so an installed patch can supply the ClickAction.
     * Without a patch, every call returns a fresh instance.
     */
    public static ClickAction create(DynamicAccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "db091ca9ac36475b36aea8ebc68f0708", 4611686018427387904L)) {
            return (ClickAction) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "db091ca9ac36475b36aea8ebc68f0708");
        }
        return new DynamicLoginClickAction(fragment);
    }

    /**
     * Only one branch runs per click: the patched dispatch or the fragment's onLoginClick, never
     * both.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "64d484dbcf592f6c8baf690b885e1ad5", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "64d484dbcf592f6c8baf690b885e1ad5");
        } else {
            DynamicAccountLoginFragment.onLoginClick(fragment, view);
        }
    }
}
