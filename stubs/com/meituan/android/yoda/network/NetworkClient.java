package com.meituan.android.yoda.network;

import android.graphics.Bitmap;

import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.retrofit.Error;

import java.util.Map;

/**
 * Stand-in for the Yoda SDK's client of the verification server (a sign-in service that can't be
 * had here): it holds no account, so every request ends in its error path with a network error
 * (code -1) naming the request, and no verification passes.
 */
public final class NetworkClient {
    public static final int CODE_NO_SERVER = -1;
    private static final NetworkClient INSTANCE = new NetworkClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    private static Error noServer(String requestCode, String what) {
        Error error = new Error(CODE_NO_SERVER, "verification server unavailable: " + what);
        error.requestCode = requestCode;
        return error;
    }

    public void fetchInfo(String requestCode, int action, Map<String, String> params, ResultCallback callback) {
        callback.onError(requestCode, noServer(requestCode, "info"));
    }

    /** The picture captcha of a request code: its image and title. */
    public static class CaptchaResult {
        public Bitmap bitmap;
        public String title;
    }

    public void fetchCaptcha(String requestCode, int action, ResultCallback callback) {
        callback.onError(requestCode, noServer(requestCode, "captcha"));
    }

    public void verify(String requestCode, int action, Map<String, String> params, ActionCallback callback) {
        callback.onFailure(requestCode, noServer(requestCode, "verify"));
    }
}
