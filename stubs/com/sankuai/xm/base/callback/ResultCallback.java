package com.sankuai.xm.base.callback;

/**
 * Stand-in for the IM SDK base's result callback: the result, null when there is none.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
