package com.meituan.qcs.carrier;

/**
 * A {@link BoundedQueue} whose {@link #add} reports an item that did not fit.
 */
class EventQueue<T> extends BoundedQueue<T> {
    private final MetricsReporter reporter;

    EventQueue(int capacity, MetricsReporter reporter) {
        super(capacity);
        this.reporter = reporter;
    }

    boolean add(T item) {
        boolean added = item != null && offer(item);
        if (!added && item != null && reporter != null) {
            reporter.reportLost(1);
        }
        return added;
    }
}
