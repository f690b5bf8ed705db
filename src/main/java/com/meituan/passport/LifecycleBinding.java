package com.meituan.passport;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Ends a screen's streams with its lifecycle, for RxAppCompatActivity and RxDialogFragment: at a
 * given event, or at the event that closes the one current when the stream is bound (a stream
 * bound after create ends at destroy, after start at stop, after resume at pause).
 */
final class LifecycleBinding {

    private LifecycleBinding() {
    }

    static <T, E> Observable.Transformer<T, T> untilEvent(Observable<E> lifecycle, E event) {
        return source -> source.takeUntil(lifecycle.filter(current -> current == event));
    }

    static <T, E> Observable.Transformer<T, T> untilClosing(BehaviorSubject<E> lifecycle, Func1<E, E> closing) {
        E current = lifecycle.getValue();
        if (current == null) {
            throw new IllegalStateException("bound before the lifecycle began");
        }
        return untilEvent(lifecycle.skip(1), closing.call(current));
    }
}
