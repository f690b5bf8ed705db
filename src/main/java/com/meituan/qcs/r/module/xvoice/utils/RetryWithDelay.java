/*
 * Turns the error stream of a retrying Observable into a retry signal. Each error becomes either a
 * timer that fires after retryDelay ms or an error that ends the retries. The time budget is
 * measured against a start time fixed by the caller, not against the first failure.
 */
package com.meituan.qcs.r.module.xvoice.utils;

import com.meituan.android.time.ServerClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int retryDelay;
    private int maxDuration;
    /**
     * Compared with ServerClock.currentTimeMillis, so callers must pass a server-clock timestamp
     * in milliseconds; a local-clock value would skew the budget.
     */
    private long startTime;

    public RetryWithDelay(long startTime, int maxDuration, int retryDelay) {
        if (PatchProxy.isSupport(new Object[]{startTime, maxDuration, retryDelay}, this, changeQuickRedirect, false, "4287ac5e03aa6b61857a258fe677e455", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startTime, maxDuration, retryDelay}, this, changeQuickRedirect, false, "4287ac5e03aa6b61857a258fe677e455");
            return;
        }
        this.startTime = startTime;
        this.maxDuration = maxDuration;
        this.retryDelay = retryDelay;
    }

    @Override
    public Object call(Object attempts) {
        // Func1 is raw here, so this cast is unchecked; any argument that is not an Observable
        // throws ClassCastException.
        return buildRetryNotifier((Observable) attempts);
    }

    // keeps retrying after retryDelay ms until maxDuration ms have passed since startTime
    public Observable<?> buildRetryNotifier(Observable<? extends Throwable> attempts) {
        if (PatchProxy.isSupport(new Object[]{attempts}, this, changeQuickRedirect, false, "00dc01c60585c1d3a046e66fb976786d", 4611686018427387904L)) {
            return (Observable<?>) PatchProxy.accessDispatch(new Object[]{attempts}, this, changeQuickRedirect, false, "00dc01c60585c1d3a046e66fb976786d");
        }
        return attempts.flatMap(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object throwable) {
                return handleError((Throwable) throwable);
            }

            public Observable<?> handleError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b5f0a3d7870468d0c3be4dcbb7b3f035", 4611686018427387904L)) {
                    return (Observable<?>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b5f0a3d7870468d0c3be4dcbb7b3f035");
                }
                // Example: startTime 0, maxDuration 30000 and retryDelay 2000 give a 2000 ms timer
                // for an error at 10000, but pass on an error at 31000. Math.abs also stops the
                // retries if the clock reads more than maxDuration before startTime.
                if (Math.abs(ServerClock.currentTimeMillis() - startTime) > maxDuration) {
                    return Observable.error(throwable);
                }
                return Observable.timer(retryDelay, TimeUnit.MILLISECONDS);
            }
        });
    }
}
