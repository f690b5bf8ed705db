/*
 * Adapts a MobileIndexFragment to the ExceptionHandler interface by passing each API exception,
 * with its flag, to the fragment's onLoginException and returning that result. Both create and
 * handleException first ask PatchProxy whether the call is redirected through changeQuickRedirect;
 * if so, the dispatched result is returned and the normal path is skipped.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.converter.ExceptionHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MobileIndexErrorHandler implements ExceptionHandler {
    private final MobileIndexFragment fragment;
    public static ChangeQuickRedirect changeQuickRedirect;
    public MobileIndexErrorHandler(MobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Factory used in place of the constructor so that PatchProxy can supply a different handler;
     * otherwise a new handler bound to the given fragment is built.
     */
    public static ExceptionHandler create(MobileIndexFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        return PatchProxy.isSupport(objects, null, changeQuickRedirect1, true, "62b0017fd4af9b042859e310ed2f3773", 4611686018427387904L)?(ExceptionHandler)
        PatchProxy.accessDispatch(objects, null, changeQuickRedirect1, true, "62b0017fd4af9b042859e310ed2f3773"):new MobileIndexErrorHandler(fragment);
    }

    @Override
    public boolean handleException(ApiException apiException, boolean didCustomerHandler) {
        // The boolean is boxed as a Byte of 1 or 0 so it can travel in the Object[] argument array
        // handed to PatchProxy.
        Object[] objects = {apiException, new Byte(didCustomerHandler ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        return PatchProxy.isSupport(objects, this, changeQuickRedirect1, false, "7048645d1a3b76fb7057c31df1850a93", 4611686018427387904L)?((Boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect1, false, "7048645d1a3b76fb7057c31df1850a93")).booleanValue():fragment.onLoginException(apiException, didCustomerHandler);
    }
}
