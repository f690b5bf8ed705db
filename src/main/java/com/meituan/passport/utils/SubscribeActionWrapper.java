/*
 * create is the entry point that a patch can redirect; the constructor is public but skips that
 * check. Each method first asks PatchProxy.isSupport, and a reported patch replaces the whole
 * body. The wrapper itself holds only the callback.
 */
package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Adapts an rx.functions.Func0 callback to rx.Observable.OnSubscribe. Every call goes to RxUtils.emitCallResult with
 * the stored callback.
 */
public final class SubscribeActionWrapper implements rx.Observable.OnSubscribe {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and shared by every subscription to the same wrapper. Null is
     * accepted without a check.
     */
    private final rx.functions.Func0 callback;

    public SubscribeActionWrapper(rx.functions.Func0 callback) {
        this.callback = callback;
    }

    /**
     * Unlike the public constructor, this factory can be redirected by a patch.
     */
    public static rx.Observable.OnSubscribe create(rx.functions.Func0 callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9ff46a278f888ab1487f517ddd7c2335", 4611686018427387904L)) {
            return (rx.Observable.OnSubscribe) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9ff46a278f888ab1487f517ddd7c2335");
        }
        // Nothing is cached: two calls with the same callback return two distinct wrappers.
        return new SubscribeActionWrapper(callback);
    }

    @Override
    public void call(Object result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "775afa77fbc2428753464b046065788e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "775afa77fbc2428753464b046065788e");
            return;
        }
        // The argument must be an rx.Subscriber or null. Anything else fails here with ClassCastException.
        RxUtils.emitCallResult(this.callback, (rx.Subscriber) result);
    }
}
