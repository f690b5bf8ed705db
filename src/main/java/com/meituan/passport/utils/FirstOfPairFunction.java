/*
 * Stateless singleton Rx mapping that turns a Pair back into its first element through
 * RxUtils.firstOf. combineWithCount applies it last, to drop the count from each pair that
 * survives.
 */
package com.meituan.passport.utils;

import android.support.v4.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class FirstOfPairFunction implements Func1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final FirstOfPairFunction instance = new FirstOfPairFunction();

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // The cast assumes every input is a Pair, so any other object throws ClassCastException
        // into the stream.
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "381d74e72a61736ebd3869e6c6e98a78",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "381d74e72a61736ebd3869e6c6e98a78");
        }
        return RxUtils.firstOf((Pair) o);
    }
}
