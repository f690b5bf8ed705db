/*
 * Turns a source emitting Response objects into one emitting only their bodies. Each subscription
 * wraps the downstream subscriber in a ResponseSubscriber and calls the source with it. Successful
 * responses pass their body on, and any other response becomes an HttpException sent to onError.
 * After that error, the source's later onError or onCompleted is dropped, so downstream never sees
 * two terminal signals.
 */
package com.meituan.qcs.r.module.network.callapapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import rx.Observable;
import rx.Subscriber;

/**
 * Response<ConcreteType> to ConcreteType
 * 剥皮
 */
public class ResponseBodyOnSubscribe<T> implements Observable.OnSubscribe<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Observable.OnSubscribe<Response<T>> source;

    public ResponseBodyOnSubscribe(Observable.OnSubscribe<Response<T>> source) {
        Object[] args = new Object[]{source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fe3e27cabc64d26bc6f95b0aaa522cc0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fe3e27cabc64d26bc6f95b0aaa522cc0");
            return;
        }
        this.source = source;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        Object[] args = new Object[]{subscriber};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "99849aec8131610010e4f69bd7573d58",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "99849aec8131610010e4f69bd7573d58");
            return;
        }
        // The source is called directly rather than through an Observable, so its producer and
        // subscriptions attach to the wrapper, which shares them with downstream.
        source.call(new ResponseSubscriber<>(subscriber));
    }

    private static class ResponseSubscriber<R> extends Subscriber<Response<R>> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Subscriber<? super R> downstream;
        /**
         * Set when this wrapper has already sent an error downstream for an unsuccessful response;
         * read by onError and onCompleted.
         */
        private boolean hasError;

        public ResponseSubscriber(Subscriber<? super R> downstream) {
            // Passing downstream to the Subscriber constructor shares its subscription list and
            // forwards setProducer to it, so downstream's demand reaches CallArbiter.request and
            // downstream unsubscription cancels the call.
            super(downstream);
            Object[] args = new Object[]{downstream};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "2f8ffc59a8851dda0ca423737ab7c210",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "2f8ffc59a8851dda0ca423737ab7c210");
                return;
            }
            this.downstream = downstream;
        }

        @Override
        public void onNext(Response<R> response) {
            Object[] args = new Object[]{response};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "1051abdbda1205160a1fe2028bafa5a7",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "1051abdbda1205160a1fe2028bafa5a7");
                return;
            }
            // Example: an unsuccessful response becomes an HttpException via onError here, and the
            // onCompleted that CallArbiter sends right after is then suppressed by hasError.
            if (response.isSuccessful()) {
                downstream.onNext(response.body());
            } else {
                // Set before calling onError so that any terminal signal the source sends during
                // or after that call is filtered out.
                hasError = true;
                downstream.onError(new HttpException(response));
            }
        }

        @Override
        public void onError(Throwable t) {
            Object[] args = new Object[]{t};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "89aa2fa4e9cb7a8b177df39c9f332b6b",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "89aa2fa4e9cb7a8b177df39c9f332b6b");
                return;
            }
            // Errors from the source, such as execute failures, pass through unchanged unless an
            // HttpException has already been delivered.
            if (!hasError) {
                downstream.onError(t);
            }
        }

        @Override
        public void onCompleted() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "2074c0049eea45a8d37f15e3a3cc03f3",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "2074c0049eea45a8d37f15e3a3cc03f3");
                return;
            }
            // For a successful response this completes the stream right after the single body
            // emission.
            if (!hasError) {
                downstream.onCompleted();
            }
        }
    }
}
