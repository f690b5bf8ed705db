/*
 * Adapts a Retrofit Call into an RxJava 1 OnSubscribe that emits one Response and then completes.
 * Each subscription clones the call, so one Observable can be subscribed repeatedly. A CallArbiter
 * is attached to the subscriber both as a Subscription, so unsubscribing cancels the call, and as
 * the Producer, so the request runs synchronously on the thread that first signals non-zero
 * demand.
 */
package com.meituan.qcs.r.module.network.callapapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;

/**
 * Call to rxjava
 */
public class CallOnSubscribe<T> implements Observable.OnSubscribe<Response<T>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Call<T> call;

    public CallOnSubscribe(Call<T> call) {
        Object[] args = new Object[]{call};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ede2ab33756cf9c04ab23ca5a61033ec",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ede2ab33756cf9c04ab23ca5a61033ec");
            return;
        }
        this.call = call;
    }

    @Override
    public void call(Subscriber<? super Response<T>> subscriber) {
        Object[] args = new Object[]{subscriber};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e209d3913cac3fd5d6d43684dd67de1b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e209d3913cac3fd5d6d43684dd67de1b");
            return;
        }
        // A Call can be executed only once, so each subscriber gets its own clone and the stored
        // call stays unexecuted.
        Call<T> callNew = call.clone();
        CallArbiter<T> arbiter = new CallArbiter<>(callNew, subscriber);
        // Registering the arbiter means unsubscribing the subscriber calls
        // CallArbiter.unsubscribe, which cancels the cloned call.
        subscriber.add(arbiter);
        // RxJava passes the subscriber's pending demand to the producer's request, so this is
        // usually where the network call actually starts.
        subscriber.setProducer(arbiter);
    }

    /**
     * The inherited AtomicBoolean is the started flag: false until the first non-zero request,
     * then true for good.
     */
    private static final class CallArbiter<T> extends AtomicBoolean implements Producer, Subscription {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Call<T> call;
        private Subscriber<? super Response<T>> subscriber;

        public CallArbiter(Call<T> call, Subscriber<? super Response<T>> subscriber) {
            Object[] args = new Object[]{call, subscriber};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "ca43e942112c3c19468591714e251ceb",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "ca43e942112c3c19468591714e251ceb");
                return;
            }
            this.call = call;
            this.subscriber = subscriber;
        }

        @Override
        public void unsubscribe() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "ef8252de4afd44a7912cac0ecf609388",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "ef8252de4afd44a7912cac0ecf609388");
                return;
            }
            // Unsubscribing only cancels the call; request checks isCanceled after execute to
            // decide whether to emit anything.
            call.cancel();
        }

        @Override
        public boolean isUnsubscribed() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "b2603e062c06dc0b37f47ae49d0bc261",
                    4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                        "b2603e062c06dc0b37f47ae49d0bc261");
            }
            // Unsubscribed state is read from the call itself, so a call canceled elsewhere also
            // reports as unsubscribed.
            return call.isCanceled();
        }

        @Override
        public void request(long n) {
            Object[] args = new Object[]{n};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "2fa0d86f06fde9f5201d9f8d2d64a7e0",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "2fa0d86f06fde9f5201d9f8d2d64a7e0");
                return;
            }
            // Zero demand does nothing and leaves the flag unset, so a later positive request
            // still starts the call.
            if (n == 0) return;
            // Only the first positive request executes; for example request(1) followed by
            // request(Long.MAX_VALUE) runs the call once, because the second compareAndSet fails.
            if (!compareAndSet(false, true)) return;

            try {
                // Blocks the calling thread until the HTTP exchange finishes or throws.
                Response<T> response = call.execute();
                // Checked again after execute and before each signal, so a subscriber that
                // unsubscribed during the request receives no onNext, onCompleted or onError.
                if (!call.isCanceled()) {
                    subscriber.onNext(response);
                }
                if (!call.isCanceled()) {
                    subscriber.onCompleted();
                }
            } catch (Throwable t) {
                // Errors RxJava classes as fatal are rethrown instead of delivered; all others go
                // to onError unless the call was canceled.
                rx.exceptions.Exceptions.throwIfFatal(t);
                if (!call.isCanceled()) {
                    subscriber.onError(t);
                }
            }
        }
    }
}
