package com.meituan.qcs.request.dispatchqueue;

/**
 * One order waiting in the dispatch queue. The queue shows higher priorities first; the worker
 * asks canAccept on its own thread, and only an acceptable order is shown.
 */
public interface DispatchEvent {

    String getOrderId();

    int getPriority();

    /**
     * Runs the checks that decide whether the order may be shown. Called off the main thread.
     */
    boolean canAccept();

    /**
     * The answer of the last canAccept.
     */
    boolean isAcceptable();

    /** What the event carries (an accepted order's OrderInfo). */
    Object getPayload();
}
