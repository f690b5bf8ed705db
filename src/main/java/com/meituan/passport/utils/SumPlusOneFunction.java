/*
 * Stateless singleton two-argument Rx function that forwards to RxUtils.sumPlusOne. It serves as
 * the accumulator of the scan in combineWithCount.
 */
package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class SumPlusOneFunction implements Func2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final SumPlusOneFunction instance = new SumPlusOneFunction();

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object x, Object y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, "86ab68a11d7bb2d208dfbf24db1d4da8",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, "86ab68a11d7bb2d208dfbf24db1d4da8");
        }
        // x is the running total and y the newest item. Both are cast to Integer, so a non-Integer
        // value throws ClassCastException.
        return RxUtils.sumPlusOne((Integer) x, (Integer) y);
    }
}
