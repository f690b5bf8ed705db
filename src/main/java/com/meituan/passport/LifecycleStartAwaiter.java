package com.meituan.passport;

import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

/**
 * RxFragment.applyLifecycle's wait: hands each item's pair on once RxFragment.awaitStart says the
 * fragment is started.
 */
final class LifecycleStartAwaiter {

    private LifecycleStartAwaiter() {
    }

    static Func1<Pair, Observable<Pair>> create(Observable lifecycle) {
        return pair -> RxFragment.awaitStart(lifecycle, pair).map(event -> pair);
    }
}
