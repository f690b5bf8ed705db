package com.meituan.passport;

import android.util.Pair;

import rx.functions.Func1;

/**
 * RxFragment.applyLifecycle's last step: the item back out of its pair (RxFragment.pairFirst).
 */
final class LifecycleResultMapper {

    private LifecycleResultMapper() {
    }

    static Func1<Pair, Object> create() {
        return RxFragment::pairFirst;
    }
}
