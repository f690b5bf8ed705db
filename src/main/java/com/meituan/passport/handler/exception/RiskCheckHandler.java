package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.exception.ApiException;

/**
 * Takes on the server's risk check: an error answer that names a request to verify (its request
 * code) goes to the callback, which runs the verification; any other error is handed back.
 */
public class RiskCheckHandler {

    /** Told the request code of the verification that the server asks for. */
    public interface ExceptionCallback {
        void onCallback(String token);
    }

    private final FragmentActivity activity;
    private final ExceptionCallback callback;

    public RiskCheckHandler(FragmentActivity activity, ExceptionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Null when the error was taken on (a verification runs), else the error to pass on. */
    public Throwable handle(ApiException apiException) {
        if (apiException == null || TextUtils.isEmpty(apiException.requestCode) || callback == null
                || activity == null || activity.isFinishing()) {
            return apiException;
        }
        callback.onCallback(apiException.requestCode);
        return null;
    }
}
