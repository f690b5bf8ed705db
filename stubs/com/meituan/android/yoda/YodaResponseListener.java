package com.meituan.android.yoda;

/** Stand-in for the maker's Yoda verification SDK's listener: told how a verification ended.
 * (Its onError takes com.meituan.android.yoda.retrofit.Error, which the security part writes.) */
public interface YodaResponseListener {
    void onYodaResponse(String requestCode, String responseCode);

    void onCancel(String requestCode);
}
