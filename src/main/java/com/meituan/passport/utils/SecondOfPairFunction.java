/*
 * Stateless singleton Rx mapping that takes a Pair's second element, cast to Integer, through
 * RxUtils.secondOf.
 */
package com.meituan.passport.utils;

import android.support.v4.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class SecondOfPairFunction implements Func1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final SecondOfPairFunction instance = new SecondOfPairFunction();

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // combineWithCount passes this as the key selector of distinctUntilChanged, so a pair is
        // emitted only when its count differs from the previous pair's.
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "9486b73ed7b83d044aea70750e2cfe4b",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "9486b73ed7b83d044aea70750e2cfe4b");
        }
        return RxUtils.secondOf((Pair) o);
    }
}
