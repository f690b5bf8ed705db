package com.meituan.passport.converter;

/**
 * Gets the result of a passport request.
 */
public interface ResponseCallback<T> {
    void onResult(T result);
}
