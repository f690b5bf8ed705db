/*
 * Adapts a NewSSOLoginFragment to OAuthCenter.ErrorCallback by passing each error message to the
 * fragment's onOAuthError and returning its boolean. As in the other handlers, create and onError
 * first check PatchProxy and, when the call is redirected, return the dispatched value instead.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.login.OAuthCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NewSSOLoginCallback implements OAuthCenter.ErrorCallback {
    private final NewSSOLoginFragment fragment;
    public static ChangeQuickRedirect changeQuickRedirect;
    public NewSSOLoginCallback(NewSSOLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Factory that builds a callback bound to the fragment unless PatchProxy supplies the
     * instance.
     */
    public static OAuthCenter.ErrorCallback create(NewSSOLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        return PatchProxy.isSupport(objects, null, changeQuickRedirect1, true, "0e93921563990e47326a744c426572a8", 4611686018427387904L)?(OAuthCenter.ErrorCallback)
        PatchProxy.accessDispatch(objects, null, changeQuickRedirect1, true, "0e93921563990e47326a744c426572a8"):new NewSSOLoginCallback
                (fragment);
    }

    @Override
    public boolean onError(String errorMsg) {
        Object[] objects = {errorMsg};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        // The returned boolean comes straight from the fragment unless the call is redirected, in
        // which case the dispatched Boolean is unboxed.
        return PatchProxy.isSupport(objects, this, changeQuickRedirect1, false, "c3d98a79fd09c48b383f64f8405b36b8", 4611686018427387904L)?((Boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect1, false, "c3d98a79fd09c48b383f64f8405b36b8")).booleanValue():fragment.onOAuthError(errorMsg);
    }
}
