/*
 * Emits the element at a zero-based position of a Flowable as a Single. When the source completes
 * too early it falls back to a default value, and fails with NoSuchElementException when that
 * default is null. The per-subscription subscriber requests everything, counts elements, and on a
 * match cancels upstream and signals success. fuseToFlowable passes source, index and default to
 * FlowableElementAt with a true flag.
 */
package io.reactivex.internal.operators.flowable;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.NoSuchElementException;

public final class FlowableElementAtSingle<T> extends io.reactivex.Single<T> implements io.reactivex.internal.fuseable.FuseToFlowable<T> {

    final io.reactivex.Flowable<T> source;

    final long index;

    final T defaultValue;

    public FlowableElementAtSingle(io.reactivex.Flowable<T> source, long index, T defaultValue) {
        this.source = source;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override
    protected void subscribeActual(io.reactivex.SingleObserver<? super T> t) {
        source.subscribe(new ElementAtSingleSubscriber<T>(t, index, defaultValue));
    }

    @Override
    public io.reactivex.Flowable<T> fuseToFlowable() {
        return io.reactivex.plugins.RxJavaPlugins.onAssembly(new FlowableElementAt<T>(source, index, defaultValue, true));
    }

    static final class ElementAtSingleSubscriber<T>
    implements io.reactivex.disposables.Disposable, io.reactivex.FlowableSubscriber<T> {
        final io.reactivex.SingleObserver<? super T> downstream;

        final long index;

        final T defaultValue;

        org.reactivestreams.Subscription upstream;

        long count;

        boolean done;

        ElementAtSingleSubscriber(io.reactivex.SingleObserver<? super T> actual, long index, T defaultValue) {
            this.downstream = actual;
            this.index = index;
            this.defaultValue = defaultValue;
        }

        @Override
        public void onSubscribe(org.reactivestreams.Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);

                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            long c = count;
            // The index is zero-based: with index 0 the very first element wins and no counting is
            // done.
            if (c == index) {
                // done is set before cancelling, so any element, error or completion the source
                // still sends is ignored or routed to the plugin handler.
                done = true;
                upstream.cancel();
                upstream = SubscriptionHelper.CANCELLED;
                downstream.onSuccess(t);
                return;
            }

            count = c + 1;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // An error after the result was delivered cannot reach the observer, so it is
                // passed to the global error hook rather than lost.
                io.reactivex.plugins.RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            upstream = SubscriptionHelper.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Reaching completion with done unset means fewer than index + 1 elements arrived;
            // with index 3 and a three-element source, the default decides the outcome.
            upstream = SubscriptionHelper.CANCELLED;
            if (!done) {
                done = true;
                T v = defaultValue;
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }

    }
}
