package com.meituan.passport.service;

import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.exception.ApiException;

/**
 * The base of the passport's sign-in tasks (account login, share login, password reset, mobile
 * check, OAuth login and binding): a request that runs for a screen; its result goes to the
 * callback, a refusal that the task's handlers take on to the failure callback. Submitting it (a
 * click on the button that it is set on) runs {@link #execute()}.
 */
public abstract class BaseLoginService<P, R> extends NetWorkService<P, R> {
    private ResultCallback<ApiException> failureCallback;

    /** Sends the request. */
    public abstract void execute();

    @Override
    public void submit() {
        execute();
    }

    public void setFailureCallback(ResultCallback<ApiException> failureCallback) {
        this.failureCallback = failureCallback;
    }

    public ResultCallback<ApiException> getFailureCallback() {
        return failureCallback;
    }
}
