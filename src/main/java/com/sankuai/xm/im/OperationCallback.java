package com.sankuai.xm.im;

/**
 * Callback for callers that only want the outcome: a success hands its value to onResult, a
 * failure hands null.
 */
public abstract class OperationCallback<T> implements Callback<T> {

    @Override
    public void onSuccess(T result) {
        onResult(result);
    }

    @Override
    public void onFailure(int code, String message) {
        onResult(null);
    }

    public void onResult(T result) {
    }
}
