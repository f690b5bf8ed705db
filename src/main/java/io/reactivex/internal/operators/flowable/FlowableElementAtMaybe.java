/*
 * Emits the element at a zero-based position of a Flowable as a Maybe, or completes empty if the
 * source ends first. Each subscription wraps the MaybeObserver in a subscriber that requests
 * everything and counts elements. When it reaches the position, the subscriber cancels upstream
 * and signals success. fuseToFlowable instead hands the same source and index to FlowableElementAt
 * with a null default and a false flag.
 */
package io.reactivex.internal.operators.flowable;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class FlowableElementAtMaybe<T> extends io.reactivex.Maybe<T> implements io.reactivex.internal.fuseable.FuseToFlowable<T> {

    final io.reactivex.Flowable<T> source;

    final long index;

    public FlowableElementAtMaybe(io.reactivex.Flowable<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    protected void subscribeActual(io.reactivex.MaybeObserver<? super T> t) {
        source.subscribe(new ElementAtMaybeSubscriber<T>(t, index));
    }

    @Override
    public io.reactivex.Flowable<T> fuseToFlowable() {
        return io.reactivex.plugins.RxJavaPlugins.onAssembly(new FlowableElementAt<T>(source, index, null, false));
    }

    static final class ElementAtMaybeSubscriber<T>
    implements io.reactivex.disposables.Disposable, io.reactivex.FlowableSubscriber<T> {
        final io.reactivex.MaybeObserver<? super T> downstream;

        final long index;

        org.reactivestreams.Subscription upstream;

        long count;

        boolean done;

        ElementAtMaybeSubscriber(io.reactivex.MaybeObserver<? super T> actual, long index) {
            this.downstream = actual;
            this.index = index;
        }

        @Override
        public void onSubscribe(org.reactivestreams.Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;

                // The observer receives this subscriber as its Disposable before any request is
                // made, so it can dispose before the first element arrives.
                downstream.onSubscribe(this);

                // Every element up to the index must pass through to be counted, so demand is
                // unbounded.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            long c = count;
            // count holds how many elements were skipped; with index 2 the first two calls raise
            // it to 2 and the third call emits.
            if (c == index) {
                done = true;
                upstream.cancel();
                // Swapping in CANCELLED makes isDisposed return true once the result is delivered.
                upstream = SubscriptionHelper.CANCELLED;
                downstream.onSuccess(t);
                return;
            }

            count = c + 1;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                io.reactivex.plugins.RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            upstream = SubscriptionHelper.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            upstream = SubscriptionHelper.CANCELLED;
            if (!done) {
                done = true;
                downstream.onComplete();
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
