package com.meituan.passport;

import rx.Observable;

/**
 * The transformer of RxFragment.lifecycleTransformer: runs each stream through
 * RxFragment.applyLifecycle for the fragment.
 */
final class LifecycleTransformerFactory {

    private LifecycleTransformerFactory() {
    }

    @SuppressWarnings("unchecked")
    static <T> Observable.Transformer<T, T> create(RxFragment fragment) {
        return observable -> RxFragment.applyLifecycle(fragment, observable);
    }
}
