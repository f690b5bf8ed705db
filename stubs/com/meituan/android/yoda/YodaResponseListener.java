package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

/** Stand-in for the maker's Yoda verification SDK's listener: told how a verification ended. */
public interface YodaResponseListener {
    void onYodaResponse(String requestCode, String responseCode);

    void onCancel(String requestCode);

    void onError(String requestCode, Error error);
}
