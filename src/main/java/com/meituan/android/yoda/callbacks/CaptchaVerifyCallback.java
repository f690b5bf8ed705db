package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.retrofit.Error;

import java.util.HashMap;

/**
 * Sends the typed captcha for a request code and tells the dialog how it ended: passed (with its
 * token) or the error. A next step or another way that the server names goes to the host screen.
 */
public class CaptchaVerifyCallback {
    private final FragmentActivity activity;
    private final YodaCallback<String> callback;
    private final String code;
    private final int action;

    public CaptchaVerifyCallback(FragmentActivity activity, YodaCallback<String> callback, String code, int action) {
        this.activity = activity;
        this.callback = callback;
        this.code = code;
        this.action = action;
    }

    public void verify(String requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("captchacode", code);
        NetworkClient.getInstance().verify(requestCode, action, params, new HostStepsCallback(activity) {
            @Override
            public void onSuccess(String rc, String token) {
                callback.onSuccess(rc, token);
            }

            @Override
            public void onFailure(String rc, Error error) {
                callback.onError(rc, error);
            }
        });
    }
}
