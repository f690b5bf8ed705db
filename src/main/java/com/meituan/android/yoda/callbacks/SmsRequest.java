package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.RequestCallback;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.c_2;
import com.meituan.android.yoda.retrofit.Error;

/**
 * A further verification that a page needs before it can go on (the server asked for one under a
 * new request code when the page sent its request): it runs through the Yoda entry and hands the
 * outcome to the page's {@link RequestCallback}.
 */
public class SmsRequest {
    private final FragmentActivity activity;
    private final RequestCallback callback;

    public SmsRequest(FragmentActivity activity, RequestCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start(String requestCode) {
        c_2.a(activity, new YodaResponseListener() {
            @Override
            public void onYodaResponse(String code, String responseCode) {
                callback.onSuccess(code, responseCode);
            }

            @Override
            public void onCancel(String code) {
                callback.onTerminate(code);
            }

            @Override
            public void onError(String code, Error error) {
                callback.onError(code, error);
            }
        }).b(requestCode);
    }
}
