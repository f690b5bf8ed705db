package com.meituan.android.yoda.interfaces;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Result of a Yoda request: the answer for the request code, or its error.
 *
 * @param <T> type of the answer
 */
public interface YodaCallback<T> {
    void onSuccess(String requestCode, @NonNull T result);

    void onError(String requestCode, @NonNull Error error);
}
