/*
 * A single shared rx Action1 passes each error it receives to RxUtils.ignoreError, unless
 * PatchProxy reports a patch, which then takes the call instead.
 */
package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorHandler implements rx.functions.Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dbb2d714addc256a490380ab833266af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dbb2d714addc256a490380ab833266af");
        } else {
            // The cast throws ClassCastException for anything that is not a Throwable. Null passes
            // the cast and reaches ignoreError as null.
            RxUtils.ignoreError((Throwable) throwable);
        }
    }
}
