package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.converter.ResponseCallback;

/**
 * A shared sign-in's step for an answer that ends the sign-in as failed.
 * The answers that it would take on are not among those that the passport server sends here, so
 * each error goes on to the next handler.
 */
public class LoginFailResumeHandler<T> extends ResumeChain<T> {

    public LoginFailResumeHandler(FragmentActivity activity, ResponseCallback callback, Object container, String bizType, String action) {
        super(activity);
    }

    @Override
    public rx.Observable<T> onApiError(ApiException apiException, FragmentActivity activity) {
        return rx.Observable.error(apiException);
    }
}
