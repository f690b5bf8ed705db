/*
 * Adapts a DynamicAccountLoginFragment to the ClickAction interface. Each click goes to the
 * fragment's static onActionClick together with the clicked view, unless a Robust patch takes the
 * call over.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginActionClick implements ClickAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once by the constructor and not null-checked here, so a null fragment would be passed to
     * onActionClick as it is.
     */
    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginActionClick(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static ClickAction create(DynamicAccountLoginFragment fragment) {
        // Robust hook: when a patch is installed for this factory, the patch supplies the
        // ClickAction and no new instance is built here.
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "8500773633b3c69c24734e2232078a21", 4611686018427387904L)) {
            return (ClickAction) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "8500773633b3c69c24734e2232078a21");
        }
        return new DynamicLoginActionClick(fragment);
    }

    /**
     * Each click runs one of two paths: the patched dispatch, or the fragment's onActionClick.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "feccf8978e92f3667460253ac3535089", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "feccf8978e92f3667460253ac3535089");
        } else {
            DynamicAccountLoginFragment.onActionClick(fragment, view);
        }
    }
}
