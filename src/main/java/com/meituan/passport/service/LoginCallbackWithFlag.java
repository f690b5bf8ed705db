/*
 * Wraps LoginApi.loginWithFlag as an RxJava Func2 that carries a LoginApi and a boolean chosen at
 * creation. Only the two String arguments vary between calls, and they are cast from Object, so
 * other types throw ClassCastException.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class LoginCallbackWithFlag implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LoginApi login;
    private final boolean enabled;

    public LoginCallbackWithFlag(final LoginApi loginApi, final boolean z) {
        this.login = loginApi;
        this.enabled = z;
    }

    public static Func2 create(final LoginApi loginApi, final boolean z) {
        // The flag is boxed to a Byte of 1 or 0 so it can join the Object[] PatchProxy inspects.
        Object[] objArr = {loginApi, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2195c50d2f79abc163862a5dc7a57384", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2195c50d2f79abc163862a5dc7a57384");
        }
        return new LoginCallbackWithFlag(loginApi, z);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e340db47a23ec3ca0a61fc98a1135e26", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e340db47a23ec3ca0a61fc98a1135e26");
        }
        // For an instance made with false, call("a", "b") runs loginWithFlag(login, false, "a",
        // "b"). The flag always precedes the two strings.
        return LoginApi.loginWithFlag(this.login, this.enabled, (String) obj, (String) obj2);
    }
}
