/*
 * Stateless singleton Rx mapping that replaces any input with the constant 1 through RxUtils.one.
 * It turns a stream of arbitrary events into a stream of ones, which combineWithCount then
 * accumulates into a count.
 */
package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class OneFunction implements Func1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final OneFunction instance = new OneFunction();

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "ef3a0c8fa380c9f618d150a65fe8d075",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "ef3a0c8fa380c9f618d150a65fe8d075");
        }
        return RxUtils.one(o);
    }
}
