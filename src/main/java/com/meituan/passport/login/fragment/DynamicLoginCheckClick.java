/*
 * Lets a plain View.OnClickListener drive DynamicAccountLoginFragment's check handling. onClick
 * passes the bound fragment and the clicked view to the fragment's static onCheckClick.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginCheckClick implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the listener's only state, fixed at construction, so two instances built on the same
     * fragment behave the same.
     */
    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginCheckClick(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DynamicAccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "df53458e04924f756700fce507538897", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "df53458e04924f756700fce507538897");
        }
        return new DynamicLoginCheckClick(fragment);
    }

    /**
     * When Robust reports a patch for this method, the view goes to the patch and onCheckClick is
     * not called. Otherwise the click goes straight to the fragment.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5ffbc097047f4aeac66a112de371a226", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5ffbc097047f4aeac66a112de371a226");
        } else {
            DynamicAccountLoginFragment.onCheckClick(fragment, view);
        }
    }
}
