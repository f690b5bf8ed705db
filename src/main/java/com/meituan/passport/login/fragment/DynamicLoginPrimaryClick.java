/*
 * Forwards clicks to DynamicAccountLoginFragment.onPrimaryClick. The listener holds only the
 * fragment, so it can be attached to any view, and the fragment receives whichever view was
 * clicked.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginPrimaryClick implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginPrimaryClick(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * When Robust has a patch for this factory, the patch's listener is returned; otherwise a new
     * instance bound to the fragment.
     */
    public static View.OnClickListener create(DynamicAccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "3c859434e9ee20934f58c719efaa37bf", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "3c859434e9ee20934f58c719efaa37bf");
        }
        return new DynamicLoginPrimaryClick(fragment);
    }

    /**
     * The view is passed on unchanged. An installed Robust patch runs in place of onPrimaryClick,
     * not in addition to it.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4172dd63f91ee018fb4408bc1c8e71e1", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4172dd63f91ee018fb4408bc1c8e71e1");
        } else {
            DynamicAccountLoginFragment.onPrimaryClick(fragment, view);
        }
    }
}
