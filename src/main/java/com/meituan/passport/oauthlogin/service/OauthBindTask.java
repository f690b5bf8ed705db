/*
 * Binds a third-party OAuth account to the user who is already logged in. execute builds the bind
 * request for the provider type and hands the observable to a ResultConverter. The converter sends
 * errors to the exception handler and sends resumable failures through a chain that tries the bind
 * handler first and then the auth handler. Results go to the service callback.
 */
package com.meituan.passport.oauthlogin.service;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.ResultConverter;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.resume.ResumeChain;
import com.meituan.passport.oauthlogin.handler.OauthAuthHandler;
import com.meituan.passport.oauthlogin.handler.OauthBindHandler;
import com.meituan.passport.oauthlogin.model.OauthInfo;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.request.ModelRequest;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.utils.ApiClientProvider;
import com.sankuai.meituan.oauth.OauthConfig;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class OauthBindTask extends BaseLoginService<ModelRequest<OauthInfo>, BindStatus> {
    @Override
    @SuppressWarnings("unchecked")
    public void execute() {
        FragmentActivity activity = getActivity();
        // Returns without calling any callback when there is no activity; the same happens below
        // when no user is logged in, since the bind needs that user's token.
        if (activity == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        if (!userCenter.isLogin()) {
            return;
        }
        OauthInfo oauthInfo = request.param.getValue();
        ResumeChain chain = (ResumeChain) ChainBuilder.create()
                .append(new OauthBindHandler(activity, request, getCallback(), getFailureCallback()))
                .append(new OauthAuthHandler(activity, oauthInfo, getCallback(), getFailureCallback()))
                .build();
        // Used by both provider branches: the current user's token identifies the account to bind
        // to, and confirm is sent as the string "0".
        Map<String, Object> params = new HashMap<>();
        params.put("token", userCenter.getUser().token);
        params.put("confirm", "0");
        Observable<BindStatus> observable = null;
        // WeChat binds with the authorization code and the WeChat app id from OauthConfig.
        if ("weixin".equals(oauthInfo.type)) {
            String appId = OauthConfig.getWeixinAppId(activity);
            observable = ApiClientProvider.getApiService()
                    .bindOauthCode(oauthInfo.type, oauthInfo.code, appId, params);
        } else if ("tencent".equals(oauthInfo.type)) {
            // QQ binds with openId and accessToken; the app id from the plugin login config wins,
            // and OauthConfig is the fallback when it is null or empty.
            String appId = PluginManager.getInstance().getLoginConfig().getQQAppId();
            if (TextUtils.isEmpty(appId)) {
                appId = OauthConfig.getQQAppId(activity);
            }
            observable = ApiClientProvider.getApiService()
                    .bind(oauthInfo.type, oauthInfo.openId, oauthInfo.accessToken, appId, params);
        }
        ResultConverter.create()
                .setErrorHandler(createExceptionHandler(activity))
                .setResumeHandler(chain)
                .setFragmentManager(activity.getSupportFragmentManager())
                .setObservable(observable)
                .setCallback(getCallback())
                .execute();
    }
}
