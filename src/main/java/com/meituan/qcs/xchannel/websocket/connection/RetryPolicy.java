package com.meituan.qcs.xchannel.websocket.connection;

/**
 * How long ConnectionManager waits before the next reconnect attempt.
 */
public interface RetryPolicy {

    /**
     * @param count attempts made so far
     * @return delay in milliseconds
     */
    long getRetryDelay(int count);
}
