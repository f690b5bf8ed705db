package com.sankuai.xm.base.tinyorm;

/**
 * Stand-in for the IM SDK's holder of a result that a queued query sets (null until set).
 */
public class ResultHolder {
    private volatile Object result;

    public void set(Object result) {
        this.result = result;
    }

    public Object get() {
        return result;
    }
}
