package com.sankuai.xm.im;

/**
 * Result of an IM operation: a value on success, a code and a reason on failure.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
