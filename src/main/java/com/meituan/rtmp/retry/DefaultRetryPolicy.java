/*
 * Counts retries and holds a cancelled flag, and every method but setHandler is synchronized, so
 * the count, the flag and the answers derived from them stay consistent across threads.
 * getRetryAction compares the count with maxRetryCount, and getRetryDelay scales retryInterval by
 * it.
 */
package com.meituan.rtmp.retry;

import com.meituan.rtmp.AudioParams;
import com.meituan.rtmp.connect.ConnectionHandler;

/**
 * Retries up to maxRetryCount times, the n-th retry n * retryInterval seconds after the failure.
 * Defaults from AudioParams: 3 retries, 2 s.
 */
public class DefaultRetryPolicy implements RetryPolicy {
    protected int maxRetryCount = AudioParams.DEFAULT_MAX_RETRY_COUNT;
    protected int retryInterval = AudioParams.DEFAULT_RECONNECT_COUNT;
    protected int retryCount;
    protected boolean cancelled;
    protected ConnectionHandler handler;

    @Override
    public void setHandler(ConnectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public synchronized int getRetryAction() {
        // A cancel wins over the count: the answer stays ACTION_NONE until resetRetries or
        // clearRetryState clears the flag, since prepareConnect leaves it set.
        if (cancelled) {
            return ACTION_NONE;
        }
        return retryCount < maxRetryCount ? ACTION_RETRY : ACTION_GIVE_UP;
    }

    @Override
    public synchronized void increaseRetryCount() {
        retryCount++;
    }

    @Override
    public synchronized int getRetryDelay() {
        // Seconds become milliseconds, with at least one interval: with retryInterval 2, counts 0
        // and 1 give 2000 ms and count 3 gives 6000 ms.
        return Math.max(retryCount, 1) * retryInterval * 1000;
    }

    @Override
    public synchronized void resetRetries() {
        retryCount = 0;
        cancelled = false;
    }

    @Override
    public synchronized void cancelRetries() {
        cancelled = true;
        if (handler != null) {
            handler.cancelReconnect();
        }
    }

    @Override
    public synchronized void prepareConnect() {
        retryCount = 0;
    }

    @Override
    public synchronized void clearRetryState() {
        // Unlike resetRetries, this also drops pending reconnects through the handler. Unlike
        // cancelRetries, it leaves retries allowed.
        retryCount = 0;
        cancelled = false;
        if (handler != null) {
            handler.cancelReconnect();
        }
    }
}
