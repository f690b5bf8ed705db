/*
 * Static helpers for RxJava 1 pipelines, restricted to the library group. The central one,
 * combineWithCount, passes one source item and then waits for a counter stream to emit before
 * passing the next. It is built from small singleton functions that call back into toPair,
 * firstOf, secondOf, one and sumPlusOne. Other helpers wrap a callable as an Observable, zip
 * fingerprint data into a caller-supplied request, and attach a shared default error handler to
 * subscribers. Every method first offers the call to PatchProxy, which returns a patched result
 * instead of running the body when a patch is registered in changeQuickRedirect.
 */
package com.meituan.passport.utils;

import android.support.annotation.RestrictTo;
import android.support.v4.util.Pair;

import com.meituan.passport.plugins.FingerPrintPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func0;
import rx.functions.Func2;
import rx.internal.util.ActionSubscriber;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class RxUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every subscriber that withErrorHandler builds; each subscriber captures the
     * reference held at the moment it is built.
     */
    private static Action1<Throwable> defaultErrorHandler = ErrorHandler.getInstance();

    public static Integer sumPlusOne(Integer x, Integer y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, null, changeQuickRedirect, true, "a5d6fcc2cb58a9af0c02f80f2ec73129",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{x, y}, null, changeQuickRedirect, true, "a5d6fcc2cb58a9af0c02f80f2ec73129");
        }
        // Only x, the running total, is used. Because one() first maps each counter item to 1,
        // scan yields 1, 2, 3 for the first three counter emissions.
        return x + 1;
    }

    public static Integer one(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, null, changeQuickRedirect, true, "8be72ae0c26b9ddc9ad295eed778c5c8",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{o}, null, changeQuickRedirect, true, "8be72ae0c26b9ddc9ad295eed778c5c8");
        }
        return 1;
    }

    /**
     * withLatestFrom drops source items until the other stream has emitted, so startWith(0) is
     * what lets the first item through before any counter emission. Trace: while the counter is
     * silent the count is 0, so source A pairs as (A,0) and passes, while B pairs as (B,0) and is
     * dropped as a repeat. When the counter emits once the count becomes 1, so C pairs as (C,1)
     * and passes.
     */
    public static <T, R> Observable<T> combineWithCount(Observable<T> source, Observable<R> counter) {
        if (PatchProxy.isSupport(new Object[]{source, counter}, null, changeQuickRedirect, true, "42b18e37218c49f6db8b9ad571004d4b",
                4611686018427387904L)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{source, counter}, null, changeQuickRedirect, true, "42b18e37218c49f6db8b9ad571004d4b");
        }
        // Pairs each source item with a count derived from the counter's emissions, then maps back to the item.
        return source
                .withLatestFrom(counter
                                .map(OneFunction.getInstance())
                                .scan(SumPlusOneFunction.getInstance())
                                .startWith(0),
                        ToPairFunction.getInstance())
                .distinctUntilChanged(SecondOfPairFunction.getInstance())
                .map(FirstOfPairFunction.getInstance());
    }

    /**
     * The second slot holds the count; secondOf later casts it back to Integer.
     */
    public static Pair toPair(Object x, Integer y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, null, changeQuickRedirect, true, "6921e51a37f83a17a45271f1b4af617f",
                4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{x, y}, null, changeQuickRedirect, true, "6921e51a37f83a17a45271f1b4af617f");
        }
        return new Pair<>(x, y);
    }

    public static Object firstOf(Pair pair) {
        if (PatchProxy.isSupport(new Object[]{pair}, null, changeQuickRedirect, true, "37a936b0d281a78abfefe7f424cb73a9",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{pair}, null, changeQuickRedirect, true, "37a936b0d281a78abfefe7f424cb73a9");
        }
        return pair.first;
    }

    public static Integer secondOf(Pair pair) {
        if (PatchProxy.isSupport(new Object[]{pair}, null, changeQuickRedirect, true, "00acdd85d89b47788312f35c44ae3584",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{pair}, null, changeQuickRedirect, true, "00acdd85d89b47788312f35c44ae3584");
        }
        return (Integer) pair.second;
    }

    /**
     * Observable.create invokes the OnSubscribe that SubscribeActionWrapper builds from the
     * callable once for every subscription.
     */
    public static <T> Observable<T> fromCallable(Func0<T> callable) {
        if (PatchProxy.isSupport(new Object[]{callable}, null, changeQuickRedirect, true, "204fa730ea7afde0b268fb1be6d374a0",
                4611686018427387904L)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{callable}, null, changeQuickRedirect, true, "204fa730ea7afde0b268fb1be6d374a0");
        }
        return Observable.create(SubscribeActionWrapper.create(callable));
    }

    /**
     * Emits one value and then completes. Any Throwable goes to onError instead, including one
     * raised inside onNext or onCompleted. A subscriber that has already unsubscribed gets
     * nothing, and the callable is not run.
     */
    public static void emitCallResult(Func0 callable, Subscriber subscriber) {
        if (PatchProxy.isSupport(new Object[]{callable, subscriber}, null, changeQuickRedirect, true, "f3a22c1719385579a1b8c92064458242",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callable, subscriber}, null, changeQuickRedirect, true, "f3a22c1719385579a1b8c92064458242");
            return;
        }
        if (!subscriber.isUnsubscribed()) {
            try {
                subscriber.onNext(callable.call());
                subscriber.onCompleted();
            } catch (Throwable e) {
                subscriber.onError(e);
            }
        }
    }

    /**
     * zip pairs the n-th fingerprint from the provider with the n-th string from fingerPrintSource
     * and ends when either input ends. function turns each pair into an Observable, and flatMap
     * hands that Observable to ResultMapper and merges the streams it returns.
     */
    public static <R> Observable<R> withFingerPrint(Func2<String, String, Observable<R>> function) {
        if (PatchProxy.isSupport(new Object[]{function}, null, changeQuickRedirect, true, "527c32a3ee53884bf5fd9e3c633aa8c8",
                4611686018427387904L)) {
            return (Observable<R>) PatchProxy.accessDispatch(new Object[]{function}, null, changeQuickRedirect, true, "527c32a3ee53884bf5fd9e3c633aa8c8");
        }
        return Observable.zip(PluginManager.getInstance().getFingerPrintProvider().fingerPrintObservable(), fingerPrintSource(), function)
                .flatMap(ResultMapper.getInstance());
    }

    /**
     * Returns null when FingerPrintPlugin has no instance.
     */
    private static Observable<String> fingerPrintSource() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0ebdc9504a8ece41d45619b576e547c9",
                4611686018427387904L)) {
            return (Observable<String>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0ebdc9504a8ece41d45619b576e547c9");
        }
        FingerPrintPlugin fingerPrint = FingerPrintPlugin.getInstance();
        if (fingerPrint != null) {
            return fingerPrint.getSource();
        }
        return null;
    }

    /**
     * The subscriber's onNext is source, its errors go to defaultErrorHandler, and its completion
     * does nothing, so callers subscribe without writing an error path.
     */
    public static <T> ActionSubscriber<T> withErrorHandler(Action1<T> source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, changeQuickRedirect, true, "fb22cf6ed947d16f130c40e8b8aabc94",
                4611686018427387904L)) {
            return (ActionSubscriber<T>) PatchProxy.accessDispatch(new Object[]{source}, null, changeQuickRedirect, true, "fb22cf6ed947d16f130c40e8b8aabc94");
        }
        return new ActionSubscriber<>(source, defaultErrorHandler, Actions.empty());
    }

    public static Observable identity(Observable source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, changeQuickRedirect, true, "4f172260dd782f4e11dcf7d14215399e",
                4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{source}, null, changeQuickRedirect, true, "4f172260dd782f4e11dcf7d14215399e");
        }
        return source;
    }

    /**
     * Unpatched, the body does nothing, so using this as an error callback swallows the Throwable.
     */
    public static void ignoreError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, "9e1ab984d6f26dbb574d1737034caa8f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, "9e1ab984d6f26dbb574d1737034caa8f");
            return;
        }
    }
}
