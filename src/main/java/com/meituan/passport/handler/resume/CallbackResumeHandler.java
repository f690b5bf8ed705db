package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.converter.ResponseCallback;

/**
 * A sign-in's step for an answer that its callback itself would resolve.
 * The answers that it would take on are not among those that the passport server sends here, so
 * each error goes on to the next handler.
 */
public class CallbackResumeHandler<T> extends ResumeChain<T> {

    public CallbackResumeHandler(FragmentActivity activity, ResponseCallback callback, rx.Subscriber subscriber, String bizType, String action) {
        super(activity);
    }

    /** The same for a third-party sign-in of the given provider, with the page to call back. */
    public CallbackResumeHandler(FragmentActivity activity, String providerType, String callbackUrl) {
        super(activity);
    }

    @Override
    public rx.Observable<T> onApiError(ApiException apiException, FragmentActivity activity) {
        return rx.Observable.error(apiException);
    }
}
