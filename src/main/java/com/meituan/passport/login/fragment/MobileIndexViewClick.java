/*
 * Routes view clicks to MobileIndexFragment.onViewClick with the bound fragment and the clicked
 * view. A Robust patch can replace both the factory and the click handling.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MobileIndexViewClick implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final MobileIndexFragment fragment;

    public MobileIndexViewClick(MobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the patch's listener when Robust has a patch installed, else a fresh instance around
     * the fragment.
     */
    public static View.OnClickListener create(MobileIndexFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "ae4a38997a832c9d973268e0cbe9f3b0", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "ae4a38997a832c9d973268e0cbe9f3b0");
        }
        return new MobileIndexViewClick(fragment);
    }

    /**
     * Only one branch runs per click; onViewClick is skipped whenever the patched dispatch is
     * taken.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b457746515858192dc9a6a44572cce77", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b457746515858192dc9a6a44572cce77");
        } else {
            MobileIndexFragment.onViewClick(fragment, view);
        }
    }
}
