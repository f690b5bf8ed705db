/*
 * Routes view clicks to DynamicAccountLoginFragment.onSecondaryClick with the bound fragment and
 * the clicked view. It is built like the primary and tertiary listeners, and only the target
 * handler differs.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginSecondaryClick implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginSecondaryClick(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The Robust hook is checked first; without a patch, each call wraps the fragment in a
     * separate listener.
     */
    public static View.OnClickListener create(DynamicAccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "303dca83202f324d398f3e5e4be94964", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "303dca83202f324d398f3e5e4be94964");
        }
        return new DynamicLoginSecondaryClick(fragment);
    }

    /**
     * Either the patch or onSecondaryClick handles the click; the fragment handler is skipped
     * whenever the patch path is taken.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ff139ba7e2337d49c1c3cdf6beae021f", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ff139ba7e2337d49c1c3cdf6beae021f");
        } else {
            DynamicAccountLoginFragment.onSecondaryClick(fragment, view);
        }
    }
}
