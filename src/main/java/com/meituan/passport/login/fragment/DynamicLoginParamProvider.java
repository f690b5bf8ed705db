/*
 * Supplies a click parameter for DynamicAccountLoginFragment through the ClickParamProvider
 * interface. getParam asks the fragment's static getProviderParam on every call, so the value is
 * read when it is requested, not when the provider is created.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.clickaction.ClickParamProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginParamProvider implements ClickParamProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginParamProvider(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Gives an installed Robust patch the first chance to return the provider; otherwise it builds
     * a new one around the fragment.
     */
    public static ClickParamProvider create(DynamicAccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "d716bea051f4643721afc03f3bde38ba", 4611686018427387904L)) {
            return (ClickParamProvider) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "d716bea051f4643721afc03f3bde38ba");
        }
        return new DynamicLoginParamProvider(fragment);
    }

    /**
     * There are no arguments to pass, so the Robust hook gets an empty array. A patch's return
     * value is handed back as is; otherwise the fragment's result comes back with no conversion or
     * null check.
     */
    @Override
    public Object getParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6faef62009d82afb4b503dd655cc23e7", 4611686018427387904L)) {
            return (Object)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6faef62009d82afb4b503dd655cc23e7");
        }
        return DynamicAccountLoginFragment.getProviderParam(fragment);
    }
}
