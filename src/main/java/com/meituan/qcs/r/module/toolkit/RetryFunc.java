/*
 * Supplies a retry policy shaped for RxJava's retryWhen. Given the stream of errors from a failing
 * source, it answers each error with either a delayed timer signal or that same error, which ends
 * the sequence. The failure counter is an instance field shared by every stream passed to call and
 * is never reset, so one instance grants maxRetries retries in total across all of them.
 */
package com.meituan.qcs.r.module.toolkit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * This counts errors seen so far, including the one being handled, because it is incremented
     * before the comparison.
     */
    private int attempts;
    private int maxRetries;
    private int delay;
    private TimeUnit unit;

    /**
     * The values are stored without checks. With maxRetries at 0 or below, the very first error
     * passes straight through.
     */
    public RetryFunc(int maxRetries, int delay, TimeUnit unit) {
        Object[] objArr = {new Integer(maxRetries), new Integer(delay), unit};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cdc7f383f7cdfa397fa0d95a18b5266e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cdc7f383f7cdfa397fa0d95a18b5266e");
            return;
        }
        this.maxRetries = maxRetries;
        this.delay = delay;
        this.unit = unit;
    }

    public Observable<?> call(Observable<? extends Throwable> attempts2) {
        Object[] objArr = {attempts2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b575dbd7814a6375615c125adec353c8", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b575dbd7814a6375615c125adec353c8");
        }
        return attempts2.flatMap(new Func1<Throwable, Observable<?>>() {
            public static ChangeQuickRedirect quickRedirect;

            // while retries remain, emit after the delay; otherwise pass the error on
            public Observable<?> call(Throwable throwable) {
                Object[] objArr = {throwable};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f57bb05a931a76fc22cdacdaa833f1f5", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f57bb05a931a76fc22cdacdaa833f1f5");
                } else if (++RetryFunc.this.attempts <= RetryFunc.this.maxRetries) {
                    return Observable.timer(RetryFunc.this.delay, RetryFunc.this.unit);
                } else {
                    return Observable.error(throwable);
                }
            }
        });
    }
}
