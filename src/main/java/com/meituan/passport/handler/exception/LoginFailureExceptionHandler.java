package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.exception.ApiException;

/**
 * The last of a sign-in's error handlers: whatever error is left ends the sign-in as failed and
 * goes to the failure callback.
 */
public class LoginFailureExceptionHandler extends ExceptionHandler {
    private final ResultCallback<ApiException> failureCallback;

    public LoginFailureExceptionHandler(FragmentActivity activity, ResultCallback<ApiException> failureCallback) {
        this.failureCallback = failureCallback;
    }

    @Override
    public boolean handleException(ApiException apiException, boolean didCustomerHandler) {
        if (failureCallback != null) {
            failureCallback.onResult(apiException);
        }
        return true;
    }
}
