package com.meituan.qcs.request.dispatchqueue;

import java.util.concurrent.TimeUnit;

/**
 * A queue of dispatch requests that a worker hands out one at a time, highest priority first.
 */
public interface RequestQueue {
    void enqueue(DispatchEvent request);

    void start();

    void quit();

    void pause();

    void pauseFor(long timeout, TimeUnit unit);

    void resume();

    void signal();

    void removeMatching(OrderFilter filter);

    void addListener(DispatchListener listener);

    void removeListener(DispatchListener listener);
}
