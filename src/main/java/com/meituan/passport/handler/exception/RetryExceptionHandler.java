package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meituan.passport.R;
import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.exception.ApiException;

/**
 * Handles a request that got no answer (no network): tells the user to try again and hands the
 * error to the failure callback, when there is one.
 */
public class RetryExceptionHandler extends ExceptionHandler {
    private final FragmentActivity activity;
    private final ResultCallback<ApiException> failureCallback;

    public RetryExceptionHandler(FragmentActivity activity, ResultCallback<ApiException> failureCallback) {
        this.activity = activity;
        this.failureCallback = failureCallback;
    }

    /** The same for a sign-in of the given login type. */
    public RetryExceptionHandler(FragmentActivity activity, ResultCallback<ApiException> failureCallback, int loginType) {
        this(activity, failureCallback);
    }

    @Override
    public boolean handleException(ApiException apiException, boolean didCustomerHandler) {
        if (apiException.code != ApiException.NETWORK_ERROR) {
            return false;
        }
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.passport_network_error_retry, Toast.LENGTH_SHORT).show();
        }
        if (failureCallback != null) {
            failureCallback.onResult(apiException);
        }
        return true;
    }
}
