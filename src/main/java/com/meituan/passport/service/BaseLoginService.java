package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.LoginExceptionHandler;
import com.meituan.passport.handler.exception.RetryExceptionHandler;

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

    /**
     * A subscriber that hands the task's result to its callback and an error answer to its failure
     * callback.
     */
    public rx.Subscriber<R> getSubscriber() {
        return new rx.Subscriber<R>() {
            @Override
            public void onNext(R result) {
                if (getCallback() != null) {
                    getCallback().onResult(result);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (failureCallback != null && error instanceof ApiException) {
                    failureCallback.onResult((ApiException) error);
                }
            }

            @Override
            public void onCompleted() {
            }
        };
    }

    /** The screen that the task runs for, which its resume steps show their dialogs over. */
    public FragmentActivity getContainer() {
        return getActivity();
    }

    /** The error handlers of a sign-in of the given login type: as {@link #createExceptionHandler}. */
    protected ExceptionHandler createErrorHandler(FragmentActivity activity, int loginType) {
        return createExceptionHandler(activity);
    }

    /** The task's error handlers: no answer (try again), then the server's refusal (its message). */
    protected ExceptionHandler createExceptionHandler(FragmentActivity activity) {
        return (ExceptionHandler) ChainBuilder.create()
                .append(new RetryExceptionHandler(activity, failureCallback))
                .append(new LoginExceptionHandler(activity, failureCallback))
                .build();
    }
}
