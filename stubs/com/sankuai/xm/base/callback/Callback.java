package com.sankuai.xm.base.callback;

/**
 * Stand-in for the IM SDK base's callback: a value on success, a code and reason on failure.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
