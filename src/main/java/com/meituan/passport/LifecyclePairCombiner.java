package com.meituan.passport;

import android.util.Pair;

import com.trello.rxlifecycle.FragmentEvent;

import rx.functions.Func2;

/**
 * RxFragment.applyLifecycle's combine step: each item with the fragment's latest lifecycle event
 * (the event in pair.second, where awaitStart reads it).
 */
final class LifecyclePairCombiner {

    private LifecyclePairCombiner() {
    }

    static Func2<Object, FragmentEvent, Pair> create() {
        return Pair::create;
    }
}
