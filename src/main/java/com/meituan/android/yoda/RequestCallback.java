package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Told how a further verification that a page started ended: passed (with its token), failed
 * (with the error), or ended by the user without a result.
 */
public interface RequestCallback {
    void onSuccess(String requestCode, String token);

    void onError(String requestCode, Error error);

    void onTerminate(String requestCode);
}
