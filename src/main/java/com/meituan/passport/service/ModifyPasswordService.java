package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.ResultConverter;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.LoginExceptionHandler;
import com.meituan.passport.handler.exception.RetryExceptionHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ModifyPasswordRequest;
import com.meituan.passport.utils.ApiClientProvider;

/**
 * Changes the signed-in user's password; the answer is the user with its new token. Nothing is
 * sent while no user is signed in.
 */
public class ModifyPasswordService extends NetWorkService<ModifyPasswordRequest, User> {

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
                .setObservable(ApiClientProvider.getApiService().modifyPassword(userCenter.getUser().token,
                        request.currentPassword.getValue(), request.newPassword.getValue(),
                        request.confirmPassword.getValue()))
                .setCallback(getCallback())
                .execute();
    }
}
