/*
 * Wraps LoginApi.login as an RxJava Func2 bound to one LoginApi. Its two Object arguments are cast
 * to String before delegating, so passing anything else throws ClassCastException.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class LoginCallback implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LoginApi login;

    public LoginCallback(final LoginApi loginApi) {
        this.login = loginApi;
    }

    public static Func2 create(final LoginApi loginApi) {
        Object[] objArr = {loginApi};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is registered, the factory returns whatever Func2 PatchProxy dispatches
        // instead of constructing one.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "96f2aaba9c067fd71ec2d7b4e89dc6a6", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "96f2aaba9c067fd71ec2d7b4e89dc6a6");
        }
        return new LoginCallback(loginApi);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "457016c396ad8682c274a2a8fbdb4e7f", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "457016c396ad8682c274a2a8fbdb4e7f");
        }
        // Argument order is kept: call(a, b) becomes LoginApi.login(login, a, b), and the returned
        // object is whatever that static method yields.
        return LoginApi.login(this.login, (String) obj, (String) obj2);
    }
}
