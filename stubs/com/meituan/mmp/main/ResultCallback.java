package com.meituan.mmp.main;

/** Stand-in for the MMP mini-program SDK's answer to an asynchronous request. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(String message, Exception e);

    void onCancel();
}
