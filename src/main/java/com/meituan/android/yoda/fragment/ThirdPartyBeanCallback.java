/*
 * Adapts ThirdPartyVerifyFragment's ThirdPartyVerifyCallback interface so that a selected bean is
 * handed to ThirdPartyVerifyFragment.handleThirdPartyBean for the fragment captured at creation.
 * create returns the interface type, so callers see only the callback.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ThirdPartyBeanCallback implements ThirdPartyVerifyFragment.ThirdPartyVerifyCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single fragment every selection from this callback is routed to.
     */
    private final ThirdPartyVerifyFragment fragment;

    public ThirdPartyBeanCallback(ThirdPartyVerifyFragment fragment) {
        this.fragment = fragment;
    }

    public static ThirdPartyVerifyFragment.ThirdPartyVerifyCallback create(ThirdPartyVerifyFragment fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = ThirdPartyBeanCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d5bcc25b51508c537748ef011f2c52dc", 4611686018427387904L)) {
            return (ThirdPartyVerifyFragment.ThirdPartyVerifyCallback) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d5bcc25b51508c537748ef011f2c52dc");
        }
        return new ThirdPartyBeanCallback(fragment);
    }

    @Override
    public void onThirdPartyBeanSelected(ThirdPartyVerifyFragment.ThirdPartyBean thirdPartyBean) {
        Object[] args = new Object[]{thirdPartyBean};
        ChangeQuickRedirect changeQuickRedirect = ThirdPartyBeanCallback.changeQuickRedirect;
        // A redirect found here handles the bean, and handleThirdPartyBean is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "51945b3f98779ca74f9b4e5dc4f2d4c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "51945b3f98779ca74f9b4e5dc4f2d4c9");
            return;
        }
        // The bean is passed on unchanged, null included.
        ThirdPartyVerifyFragment.handleThirdPartyBean(this.fragment, thirdPartyBean);
    }
}
