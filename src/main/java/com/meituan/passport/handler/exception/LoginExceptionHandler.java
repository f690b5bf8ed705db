package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.passport.R;
import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.exception.ApiException;

/**
 * Handles an error answer of the passport server: shows the server's message (a general one when
 * it sent none) and hands the error to the failure callback, when there is one.
 */
public class LoginExceptionHandler extends ExceptionHandler {
    private final FragmentActivity activity;
    private final ResultCallback<ApiException> failureCallback;

    public LoginExceptionHandler(FragmentActivity activity, ResultCallback<ApiException> failureCallback) {
        this.activity = activity;
        this.failureCallback = failureCallback;
    }

    @Override
    public boolean handleException(ApiException apiException, boolean didCustomerHandler) {
        if (!activity.isFinishing()) {
            String message = apiException.getMessage();
            Toast.makeText(activity, TextUtils.isEmpty(message)
                    ? activity.getString(R.string.passport_request_failed) : message, Toast.LENGTH_SHORT).show();
        }
        if (failureCallback != null) {
            failureCallback.onResult(apiException);
        }
        return true;
    }
}
