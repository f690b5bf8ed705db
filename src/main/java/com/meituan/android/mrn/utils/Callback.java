package com.meituan.android.mrn.utils;

/** Gets an MRN call's answer, or the error that it ended in. */
public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable throwable);
}
