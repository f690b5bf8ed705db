/*
 * Logs a user in through a third-party OAuth provider. execute picks a request builder by provider
 * type: the code flow for weixin and the access-token flow for tencent. It wraps that builder with
 * RxUtils.withFingerPrint and runs the result through a ResultConverter, whose resume chain tries
 * the retry, ewt, login-fail and callback handlers in that order. The static request methods are
 * what the Func2 wrappers call to build the API observables. The setters must run before execute,
 * since execute reads both fields.
 */
package com.meituan.passport.oauthlogin.service;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.converter.ResultConverter;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.resume.CallbackResumeHandler;
import com.meituan.passport.handler.resume.EwtResumeHandler;
import com.meituan.passport.handler.resume.LoginFailResumeHandler;
import com.meituan.passport.handler.resume.ResumeChain;
import com.meituan.passport.handler.resume.RetryResumeHandler;
import com.meituan.passport.oauthlogin.model.OauthInfo;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ModelRequest;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.utils.ApiClientProvider;
import com.meituan.passport.utils.RxUtils;
import com.sankuai.meituan.oauth.OauthConfig;

import rx.Observable;

public class OauthLoginTask extends BaseLoginService<ModelRequest<OauthInfo>, User> {
    /**
     * When non-empty, replaces the OAuth type as the provider type given to every resume handler.
     */
    private String businessType;
    private String callbackUrl;

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Read from the plugin login config and passed unchanged to the request builders.
        boolean justVerify = PluginManager.getInstance().getLoginConfig().justVerify();
        OauthInfo oauthInfo = request.param.getValue();
        if (oauthInfo == null) {
            return;
        }
        // For example, a null businessType with oauthInfo.type "tencent" gives "tencent"; a
        // businessType of "x" gives "x" whatever the OAuth type is.
        String providerType = TextUtils.isEmpty(businessType) ? oauthInfo.type : businessType;
        ResumeChain chain = (ResumeChain) ChainBuilder.create()
                .append(new RetryResumeHandler(activity, getCallback(), getFailureCallback(), callbackUrl, providerType, "action"))
                .append(new EwtResumeHandler(activity, "", 700, callbackUrl, providerType, "login"))
                .append(new LoginFailResumeHandler(activity, getCallback(), getFailureCallback(),providerType,"login"))
                .append(new CallbackResumeHandler(activity, providerType, callbackUrl))
                .build();

        Observable observable = null;
        if ("weixin".equals(oauthInfo.type)) {
            String appId = OauthConfig.getWeixinAppId(activity);
            // The appid entry of the OauthInfo params is looked up with the configured WeChat id
            // as the second argument, and the result is the app id sent with the code.
            String appIdParam = oauthInfo.getParam("appid", appId);
            observable = RxUtils.withFingerPrint(CodeOauthFunc.create(oauthInfo, appIdParam, justVerify));
        } else if ("tencent".equals(oauthInfo.type)) {
            String appId = PluginManager.getInstance().getLoginConfig().getQQAppId();
            if (TextUtils.isEmpty(appId)) {
                appId = OauthConfig.getQQAppId(activity);
            }
            // Same lookup for client_id, using the plugin QQ app id or, if that is empty, the one
            // from OauthConfig.
            String clientIdParam = oauthInfo.getParam("client_id", appId);
            observable = RxUtils.withFingerPrint(AccessTokenOauthFunc.create(oauthInfo, clientIdParam, justVerify));
        }
        ResultConverter.create()
                .setResumeHandler(chain)
                .setErrorHandler(createErrorHandler(activity, 700))
                .setFragmentManager(activity.getSupportFragmentManager())
                .setObservable(observable)
                .setCallback(getCallback())
                .setMonitor(ExceptionMonitor.create(300))
                .execute();
    }

    public static Observable requestCodeOauth(
            OauthInfo oauthModel, String appId, boolean justVerify,
            String providerType, String callbackUrl) {
        return ApiClientProvider.getApiService().codeOauth(
                oauthModel.type, appId, oauthModel.code,
                justVerify, providerType, callbackUrl);
    }

    /**
     * Differs from requestCodeOauth only in calling accessTokenOauth and sending getTokenInfo in
     * place of the code; the appId parameter carries the client id.
     */
    public static Observable requestAccessTokenOauth(
            OauthInfo oauthModel, String appId, boolean justVerify,
            String providerType, String callbackUrl) {
        return ApiClientProvider.getApiService().accessTokenOauth(
                oauthModel.type, appId, oauthModel.getTokenInfo(),
                justVerify, providerType, callbackUrl);
    }
}
