package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.clickaction.ParamSupplier;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.pojo.Mobile;

/**
 * A sign-in's step for an answer about the mobile number parameter that it sent.
 * The answers that it would take on are not among those that the passport server sends here, so
 * each error goes on to the next handler.
 */
public class MobileParamResumeHandler<T> extends ResumeChain<T> {

    public MobileParamResumeHandler(FragmentActivity activity, ResponseCallback callback, rx.Subscriber subscriber, ParamSupplier<Mobile> mobileParam, String mobile, String bizType, String action) {
        super(activity);
    }

    @Override
    public rx.Observable<T> onApiError(ApiException apiException, FragmentActivity activity) {
        return rx.Observable.error(apiException);
    }
}
