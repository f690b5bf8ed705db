/*
 * Adapts a ResetPasswordService into an RxJava Func2, so that a two-argument call yields the
 * reset-password request Observable. create builds the adapter. call casts both arguments to
 * String and forwards them as password and token to
 * ResetPasswordService.createResetPasswordObservable. Before running its own body, each of create
 * and call asks the Robust PatchProxy whether a replacement is installed.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class ResetPasswordFunc implements Func2 {

    /**
     * Shared by create and call when they ask PatchProxy about a replacement; it is static, so one
     * value serves every instance.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Fixed at construction; its request is read only later, each time call runs.
     */
    private final ResetPasswordService service;

    public ResetPasswordFunc(ResetPasswordService service) {
        this.service = service;
    }


    public static Func2 create(ResetPasswordService service) {
        // When PatchProxy.isSupport reports a replacement, its result is returned and no adapter
        // is built here.
        if (PatchProxy.isSupport(new Object[]{service}, null, redirect, true, "dce208bd367f48239e2ecda3d3e790d5", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{service}, null, redirect, true, "dce208bd367f48239e2ecda3d3e790d5");
        }
        return new ResetPasswordFunc(service);
    }

    @Override
    public Object call(Object password, Object y) {
        if (PatchProxy.isSupport(new Object[]{password, y}, this, redirect, false, "4cb4af06f4584d66f8f3a50d957b63fd", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{password, y}, this, redirect, false, "4cb4af06f4584d66f8f3a50d957b63fd");
        }
        // A non-String argument fails here with ClassCastException, while null passes the cast
        // unchanged.
        return ResetPasswordService.createResetPasswordObservable(service, (String) password, (String) y);
    }
}
