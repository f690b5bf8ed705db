package com.android.scancenter.scan.fliter;

/**
 * What a filter says about a found item: the item to deliver, and whether the scan is done.
 */
public class FilterResult<T> {
    private final T value;
    private final boolean finished;

    public FilterResult(T value, boolean finished) {
        this.value = value;
        this.finished = finished;
    }

    public T getValue() {
        return value;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Returns the result for a found item, or null to drop it.
     */
    public interface Filter<T> {
        FilterResult<T> filter(T item);
    }
}
