/*
 * Stateless singleton two-argument Rx function that builds a Pair through RxUtils.toPair.
 * combineWithCount uses it in withLatestFrom to join each source item, x, with the latest count,
 * y.
 */
package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class ToPairFunction implements Func2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ToPairFunction instance = new ToPairFunction();

    public static Func2 getInstance() {
        return instance;
    }


    @Override
    public Object call(Object x, Object y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, "dead0886f6143b152239bccb18948400",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, "dead0886f6143b152239bccb18948400");
        }
        // Only y is cast, so x can be any object, while a count that is not an Integer throws
        // ClassCastException.
        return RxUtils.toPair(x, (Integer) y);
    }
}
