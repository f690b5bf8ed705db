package com.meituan.passport;

import com.trello.rxlifecycle.FragmentEvent;

import rx.functions.Func1;

/**
 * RxFragment.awaitStart's filter: only the START event (RxFragment.isStartEvent).
 */
final class StartEventFilter {

    private StartEventFilter() {
    }

    static Func1<FragmentEvent, Boolean> create() {
        return RxFragment::isStartEvent;
    }
}
