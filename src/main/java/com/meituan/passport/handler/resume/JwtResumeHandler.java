package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

/**
 * A shared sign-in's step for an answer about its (JWT) token.
 * The answers that it would take on are not among those that the passport server sends here, so
 * each error goes on to the next handler.
 */
public class JwtResumeHandler<T> extends ResumeChain<T> {

    public JwtResumeHandler(FragmentActivity activity, String bizType) {
        super(activity);
    }

    @Override
    public rx.Observable<T> onApiError(ApiException apiException, FragmentActivity activity) {
        return rx.Observable.error(apiException);
    }
}
