/*
 * Wraps PassportService2.mapCount as an RxJava Func1 bound to one service instance, so it can be
 * placed in an Observable chain. Both the factory and call consult PatchProxy first and return its
 * dispatched value when a redirect is present.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

// One-argument function that forwards an Integer to PassportService2; every entry point can be hot-patched through Robust.
public final class CountFunc implements Func1 {

    public static ChangeQuickRedirect patchRedirect;
    private final PassportService2 delegate;

    public CountFunc(final PassportService2 delegate) {
        this.delegate = delegate;
    }

    public static Func1 create(final PassportService2 delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, null, patchRedirect, true, "a30339f2949d0a8c696c4d226b9ef39d", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{delegate}, null, patchRedirect, true, "a30339f2949d0a8c696c4d226b9ef39d");
        } else {
            return new CountFunc(delegate);
        }
    }

    @Override
    public Object call(final Object integer) {
        if (PatchProxy.isSupport(new Object[]{integer}, this, patchRedirect, false, "ffd01d8aef7029561096dde9fa40aa54", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{integer}, this, patchRedirect, false, "ffd01d8aef7029561096dde9fa40aa54");
        } else {
            // The argument is cast to Integer, so a value of another type throws
            // ClassCastException, and null reaches mapCount as null.
            return PassportService2.mapCount(delegate, (Integer) integer);
        }
    }
}
