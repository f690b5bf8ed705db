/*
 * Adapts a ShareLoginService into an RxJava Func2, so that a two-argument call yields the
 * share-login request Observable. create builds the adapter. call casts both arguments to String
 * and passes them to ShareLoginService.createShareLoginObservable, the first as the sign code.
 * Before running its own body, each of create and call asks the Robust PatchProxy whether a
 * replacement is installed.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class ShareLoginFunc implements Func2 {

    /**
     * Static, so a single value covers every instance in both create and call.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Kept for call, which hands it to the static observable factory.
     */
    private final ShareLoginService service;

    public ShareLoginFunc(ShareLoginService service) {
        this.service = service;
    }


    public static Func2 create(ShareLoginService service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, redirect, true, "92d2e0850de4fec4b94de45eff7e5eb6", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{service}, null, redirect, true, "92d2e0850de4fec4b94de45eff7e5eb6");
        }
        // Every call without a replacement creates a fresh adapter bound to the given service.
        return new ShareLoginFunc(service);
    }

    @Override
    public Object call(Object sharecode, Object y) {
        if (PatchProxy.isSupport(new Object[]{sharecode, y}, this, redirect, false, "d31ad8ece73ac2606849bbc7ba2dcabf", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{sharecode, y}, this, redirect, false, "d31ad8ece73ac2606849bbc7ba2dcabf");
        }
        // A non-String argument fails here with ClassCastException, while null values pass the
        // cast.
        return ShareLoginService.createShareLoginObservable(service, (String) sharecode, (String) y);
    }
}
