package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.converter.ResponseCallback;

/**
 * A sign-in's step for an answer about the country code of the number.
 * The answers that it would take on are not among those that the passport server sends here, so
 * each error goes on to the next handler.
 */
public class CountryCodeResumeHandler<T> extends ResumeChain<T> {

    public CountryCodeResumeHandler(FragmentActivity activity, String number, String countryCode, String bizType, ResponseCallback callback, String action) {
        super(activity);
    }

    @Override
    public rx.Observable<T> onApiError(ApiException apiException, FragmentActivity activity) {
        return rx.Observable.error(apiException);
    }
}
