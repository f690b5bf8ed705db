/*
 * Adapts an ElderSSOLoginFragment to ClickAction. Each click is sent to the fragment's static
 * onClickAction together with the clicked view, unless a Robust patch handles it.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ElderSSOLoginClickAction implements ClickAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound once in the constructor; any null is passed on unchanged to onClickAction.
     */
    private final ElderSSOLoginFragment fragment;

    public ElderSSOLoginClickAction(ElderSSOLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Factory that checks the Robust hook first and otherwise builds a new action for the
     * fragment.
     */
    public static ClickAction create(ElderSSOLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "16d3a1135f3be42eb00ca0af1b78ee8d", 4611686018427387904L)) {
            return (ClickAction) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "16d3a1135f3be42eb00ca0af1b78ee8d");
        }
        return new ElderSSOLoginClickAction(fragment);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5ce83773cfce1d233895ae315dd84a50", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5ce83773cfce1d233895ae315dd84a50");
        } else {
            ElderSSOLoginFragment.onClickAction(fragment, view);
        }
    }
}
