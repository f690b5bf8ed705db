/*
 * Another ClickParamProvider over DynamicAccountLoginFragment that reads getSourceParam instead of
 * getProviderParam. Nothing is cached, so each getParam call reflects the fragment's state at that
 * moment.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.clickaction.ClickParamProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginParamSource implements ClickParamProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginParamSource(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Factory that defers to an installed Robust patch; otherwise it wraps the fragment in a new
     * provider.
     */
    public static ClickParamProvider create(DynamicAccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "3edcbb151b5c7b62eeec29259b771cd4", 4611686018427387904L)) {
            return (ClickParamProvider) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "3edcbb151b5c7b62eeec29259b771cd4");
        }
        return new DynamicLoginParamSource(fragment);
    }

    /**
     * Returns whatever getSourceParam yields, null included, or the patch's value when a patch is
     * installed for this method.
     */
    @Override
    public Object getParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64f839bed28fb50fe2da4ec2c5e0858d", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64f839bed28fb50fe2da4ec2c5e0858d");
        }
        return DynamicAccountLoginFragment.getSourceParam(fragment);
    }
}
