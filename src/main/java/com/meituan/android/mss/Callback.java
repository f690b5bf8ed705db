package com.meituan.android.mss;

/**
 * Callback<T, U>: T is Entity, U is Error
 *
 * @param <T> Result of a successful execution.
 * @param <U> Error object of a failed execution.
 */
public interface Callback<T, U> {
    void onSuccess(T result);

    /**
     * U is any error type of the caller's choice and need not be a Throwable.
     */
    void onFailure(U error);
}
