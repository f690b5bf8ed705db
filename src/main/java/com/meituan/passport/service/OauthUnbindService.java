package com.meituan.passport.service;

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
        submitWithToken(token -> ApiClientProvider.getApiService().unbind(token, request.param.getValue()));
    }
}
