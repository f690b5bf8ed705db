/*
 * Sends view clicks to DynamicAccountLoginFragment.onTertiaryClick. The bound fragment is the only
 * state, and it is set once in the constructor.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginTertiaryClick implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginTertiaryClick(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * An installed Robust patch supplies the listener; otherwise a new DynamicLoginTertiaryClick
     * is returned on every call.
     */
    public static View.OnClickListener create(DynamicAccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "c0967395446a0c52689bca2da72d7a34", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "c0967395446a0c52689bca2da72d7a34");
        }
        return new DynamicLoginTertiaryClick(fragment);
    }

    /**
     * The clicked view goes either to the patch or to onTertiaryClick, never to both, and it is
     * not checked for null here.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8ba3d21c00c4976860b5dc6acebf2ace", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8ba3d21c00c4976860b5dc6acebf2ace");
        } else {
            DynamicAccountLoginFragment.onTertiaryClick(fragment, view);
        }
    }
}
