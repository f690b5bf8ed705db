/*
 * Adapts AccountApi2.requestWithFlag to an RxJava Func2 with a boolean fixed at creation, so a
 * two-argument step in an observable chain can call it. Both arguments arrive as Object and are
 * cast to String, so a non-String value fails with ClassCastException when call runs.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class ConfigCallbackWithFlag implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountApi2 accountApi;
    private final boolean enabled;

    public ConfigCallbackWithFlag(final AccountApi2 accountApi2, final boolean z) {
        this.accountApi = accountApi2;
        this.enabled = z;
    }

    public static Func2 create(final AccountApi2 accountApi2, final boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 so it fits the Object[] handed to PatchProxy.
        Object[] objArr = {accountApi2, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d37d0355705262d37c3d94ec9693ae7c", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d37d0355705262d37c3d94ec9693ae7c");
        }
        return new ConfigCallbackWithFlag(accountApi2, z);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da4742fe1483fb5131a7750ad5a60e82", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da4742fe1483fb5131a7750ad5a60e82");
        }
        // The captured flag sits between the api and the strings. For example, call("x", "y") on
        // an instance made with true runs requestWithFlag(api, true, "x", "y").
        return AccountApi2.requestWithFlag(this.accountApi, this.enabled, (String) obj, (String) obj2);
    }
}
