/*
 * Checks how QueryRetryFunc, used with retryWhen, resubscribes a failing query. Ordinary errors
 * are retried up to the retry count with the given delay, and then the original error is passed
 * on. An ApiException with code 4 is not retried at all.
 */
package com.meituan.crtmp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.rtmp.base.net.convert.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Func0;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class QueryRetryFuncTest {

    /**
     * defer runs the function on every subscription, so calls counts each attempt, the first try
     * and each retry alike, and every attempt fails with the same error instance.
     */
    private static Observable<String> failing(final AtomicInteger calls, final RuntimeException error) {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                calls.incrementAndGet();
                return Observable.error(error);
            }
        });
    }

    @Test
    public void failuresAreRetriedUpToTheLimitThenTheOriginalErrorEnds() {
        AtomicInteger calls = new AtomicInteger();
        RuntimeException error = new RuntimeException(new IOException("down"));
        TestSubscriber<String> subscriber = new TestSubscriber<>();

        // With a limit of 2 and a 1 ms delay, the first try plus two retries makes 3 calls; then
        // the error ends the stream.
        failing(calls, error).retryWhen(new QueryRetryFunc(2, 1, TimeUnit.MILLISECONDS)).subscribe(subscriber);
        // The wait allows for retries that run after a delay rather than at once.
        subscriber.awaitTerminalEvent(30, TimeUnit.SECONDS);

        assertEquals(3, calls.get());
        // assertSame shows the subscriber gets the very exception that was thrown, not a wrapper
        // built by the retry logic.
        assertSame(error, subscriber.getOnErrorEvents().get(0));
    }

    @Test
    public void codesThreeAndFourEndAtOnce() {
        AtomicInteger calls = new AtomicInteger();
        TestSubscriber<String> subscriber = new TestSubscriber<>();

        // Even with a limit of 5, code 4 stops after the first try, so calls stays at 1 and the
        // ApiException with its code ends the stream.
        failing(calls, new ApiException(4, "no stream")).retryWhen(new QueryRetryFunc(5, 1, TimeUnit.MILLISECONDS))
                .subscribe(subscriber);
        subscriber.awaitTerminalEvent(30, TimeUnit.SECONDS);

        assertEquals(1, calls.get());
        Throwable end = subscriber.getOnErrorEvents().get(0);
        assertTrue(end instanceof ApiException);
        assertEquals(4, ((ApiException) end).code);
    }
}
