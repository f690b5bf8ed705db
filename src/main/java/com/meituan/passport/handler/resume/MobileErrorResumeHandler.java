package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.PassportLogger;

/**
 * The bind-phone screen's last resume step: an API error of a request for a mobile number is
 * logged with that number, then handed on unchanged for the screen's own tips.
 */
public class MobileErrorResumeHandler<T> extends ResumeChain<T> {
    private final String mobile;

    public MobileErrorResumeHandler(FragmentActivity activity, String mobile) {
        super(activity);
        this.mobile = mobile;
    }

    @Override
    public rx.Observable<T> onApiError(ApiException apiException, FragmentActivity activity) {
        PassportLogger.getInstance().logPhoneError(activity, "", mobile, apiException.code);
        return rx.Observable.error(apiException);
    }
}
