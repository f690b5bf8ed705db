/*
 * Forwards view clicks to MobileIndexFragment.onPrimaryClick, carrying the fragment it was built
 * with and the view that was clicked.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MobileIndexPrimaryClick implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final MobileIndexFragment fragment;

    public MobileIndexPrimaryClick(MobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * An installed Robust patch provides the listener; otherwise a new one wraps the fragment.
     */
    public static View.OnClickListener create(MobileIndexFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "34882ce0218ab5f562a343b6b0e3a0dd", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "34882ce0218ab5f562a343b6b0e3a0dd");
        }
        return new MobileIndexPrimaryClick(fragment);
    }

    /**
     * Either the patch or onPrimaryClick handles the click; the view is passed on unchanged.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f8e055e728da4eee975006200501a85a", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f8e055e728da4eee975006200501a85a");
        } else {
            MobileIndexFragment.onPrimaryClick(fragment, view);
        }
    }
}
