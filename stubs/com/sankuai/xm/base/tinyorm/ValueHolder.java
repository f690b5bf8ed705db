package com.sankuai.xm.base.tinyorm;

import java.util.List;

/**
 * Stand-in for the IM SDK's holder of the rows that a queued query read (null until set).
 */
public class ValueHolder<T> {
    private volatile List<T> values;

    public void set(List<T> values) {
        this.values = values;
    }

    public List<T> get() {
        return values;
    }
}
