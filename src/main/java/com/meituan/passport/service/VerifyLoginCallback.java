/*
 * Exposes LoginApi.verifyLogin as an RxJava Func2 tied to the LoginApi passed at creation. Both
 * Object arguments are cast to String, so supplying another type fails with ClassCastException
 * when call runs.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class VerifyLoginCallback implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LoginApi login;

    public VerifyLoginCallback(final LoginApi loginApi) {
        this.login = loginApi;
    }

    public static Func2 create(final LoginApi loginApi) {
        Object[] objArr = {loginApi};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy supports a redirect here, its result is returned in place of a new
        // VerifyLoginCallback.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9623b6a1cb047408b7fe98173736cb39", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9623b6a1cb047408b7fe98173736cb39");
        }
        return new VerifyLoginCallback(loginApi);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34810549a977a6cb82c26b9c73f9dba3", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34810549a977a6cb82c26b9c73f9dba3");
        }
        // call(a, b) maps directly to LoginApi.verifyLogin(login, a, b). Swapping the arguments
        // upstream would swap them in the request.
        return LoginApi.verifyLogin(this.login, (String) obj, (String) obj2);
    }
}
