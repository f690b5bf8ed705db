package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

/**
 * A sign-in's step for an answer about the mobile number itself (its login type given).
 * The answers that it would take on are not among those that the passport server sends here, so
 * each error goes on to the next handler.
 */
public class MobileNumberResumeHandler<T> extends ResumeChain<T> {

    public MobileNumberResumeHandler(FragmentActivity activity, String number, int loginType, String ticket, String bizType, String action) {
        super(activity);
    }

    @Override
    public rx.Observable<T> onApiError(ApiException apiException, FragmentActivity activity) {
        return rx.Observable.error(apiException);
    }
}
