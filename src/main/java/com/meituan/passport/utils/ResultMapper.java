/*
 * A single shared rx Func1 passes its argument to RxUtils.identity as an rx.Observable and returns
 * the result. If PatchProxy reports a patch, the patch supplies the return value instead.
 */
package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ResultMapper implements rx.functions.Func1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The class has no instance fields, so one eagerly built instance serves every caller of
     * getInstance.
     */
    private static final ResultMapper INSTANCE = new ResultMapper();

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        Object[] objArr = {o};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6619c5688b7fa6ce3e1bb51f682b4add", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6619c5688b7fa6ce3e1bb51f682b4add");
        }
        // Throws ClassCastException unless the input is an rx.Observable. Null passes the cast unchanged.
        return RxUtils.identity((rx.Observable) o);
    }
}
