package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.ResultConverter;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.LoginExceptionHandler;
import com.meituan.passport.handler.exception.RetryExceptionHandler;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.SendCodeRequest;
import com.meituan.passport.utils.ApiClientProvider;

/**
 * Unbinds the signed-in user's account from the third-party platform that the request names
 * ("weixin", "tencent", "sina"). Nothing is sent while no user is signed in.
 */
public class OauthUnbindService extends NetWorkService<SendCodeRequest<String>, Result> {

    @Override
    public void submit() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || request == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        if (!userCenter.isLogin()) {
            return;
        }
        ExceptionHandler errorHandler = (ExceptionHandler) ChainBuilder.create()
                .append(new RetryExceptionHandler(activity, null))
                .append(new LoginExceptionHandler(activity, null))
                .build();
        ResultConverter.create()
                .setErrorHandler(errorHandler)
                .setFragmentManager(activity.getSupportFragmentManager())
                .setObservable(ApiClientProvider.getApiService().unbind(userCenter.getToken(), request.param.getValue()))
                .setCallback(getCallback())
                .execute();
    }
}
