package com.meituan.passport.oauthlogin.handler;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.passport.R;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.ResumeChain;
import com.meituan.passport.oauthlogin.model.OauthInfo;
import com.meituan.passport.pojo.BindStatus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Ends a bind that the server refused because the platform's authorisation is not valid
 * ({@link #CODE_AUTH_INVALID}, for example an expired code): the user is told to authorise again
 * and the refusal goes to the failure callback.
 */
public class OauthAuthHandler extends ResumeChain<BindStatus> {
    /** The server's answer to a bind whose authorisation it could not verify. */
    public static final int CODE_AUTH_INVALID = 402;

    private final ResultCallback<ApiException> failedCallback;

    public OauthAuthHandler(FragmentActivity activity, OauthInfo oauthInfo, ResponseCallback<BindStatus> successCallback,
            ResultCallback<ApiException> failedCallback) {
        super(activity);
        this.failedCallback = failedCallback;
    }

    @Override
    public Observable<BindStatus> onApiError(ApiException apiException, FragmentActivity activity) {
        if (apiException.code != CODE_AUTH_INVALID) {
            return Observable.error(apiException);
        }
        return Observable.<BindStatus>create(subscriber -> {
            String message = apiException.getMessage();
            Toast.makeText(activity, TextUtils.isEmpty(message)
                    ? activity.getString(R.string.passport_request_failed) : message, Toast.LENGTH_SHORT).show();
            if (failedCallback != null) {
                failedCallback.onResult(apiException);
            }
            subscriber.onCompleted();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
