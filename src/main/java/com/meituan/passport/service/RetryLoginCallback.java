/*
 * Exposes LoginApi.retryLogin as an RxJava Func2 bound to one LoginApi. The two Object arguments
 * are cast to String before delegating, so non-String input throws ClassCastException at call
 * time.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class RetryLoginCallback implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LoginApi login;

    public RetryLoginCallback(final LoginApi loginApi) {
        this.login = loginApi;
    }

    public static Func2 create(final LoginApi loginApi) {
        Object[] objArr = {loginApi};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A registered redirect replaces construction, and its dispatched Func2 is returned as is.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "03400737829066c8c0ac88df08aa34f2", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "03400737829066c8c0ac88df08aa34f2");
        }
        return new RetryLoginCallback(loginApi);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a7c7f32fd11fc784358c56ab1174b86", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a7c7f32fd11fc784358c56ab1174b86");
        }
        // Arguments keep their order: call(a, b) runs LoginApi.retryLogin(login, a, b) and returns
        // its result unchanged.
        return LoginApi.retryLogin(this.login, (String) obj, (String) obj2);
    }
}
