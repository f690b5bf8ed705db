/*
 * Stand-in for the JS core library's (com.dianping.jscore) one-shot future: one thread sets the
 * value, another waits for it with a time limit.
 */
package com.dianping.jscore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SimpleSettableFuture<T> {

    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T value;

    public void set(T value) {
        this.value = value;
        latch.countDown();
    }

    /**
     * Waits up to timeoutMillis for set; returns null when the time runs out.
     */
    public T get(long timeoutMillis) {
        try {
            if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                return null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return value;
    }
}
