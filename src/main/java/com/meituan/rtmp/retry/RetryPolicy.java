package com.meituan.rtmp.retry;

import com.meituan.rtmp.connect.ConnectionHandler;

/**
 * Decides whether a failed connection is tried again and after how long.
 */
public interface RetryPolicy {
    int ACTION_NONE = 0;
    int ACTION_RETRY = 1;
    int ACTION_GIVE_UP = 2;

    void setHandler(ConnectionHandler handler);

    /** 1: retry after getRetryDelay(), 2: give up, 0: nothing (retries cancelled). */
    int getRetryAction();

    void increaseRetryCount();

    /** Milliseconds until the next attempt. */
    int getRetryDelay();

    void resetRetries();

    /** Drops the pending reconnects; no retry until the next connect. */
    void cancelRetries();

    /** A connect begins or has succeeded: the count starts again. */
    void prepareConnect();

    void clearRetryState();
}
