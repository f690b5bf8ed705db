/*
 * Handles an API error in the resume chain for a third-party bind. Only code 403 is resumed; any
 * other error passes through unchanged. For 403, a dialog is shown on the main thread and the
 * user's answer is flat-mapped. Yes sends rebind on the IO scheduler, reusing the constructor's
 * request supplier and the current user token. No calls the optional failure callback and ends the
 * stream without a value or an error.
 */
package com.meituan.passport.oauthlogin.handler;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.meituan.passport.R;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.ResumeChain;
import com.meituan.passport.oauthlogin.model.OauthInfo;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.request.ModelRequest;
import com.meituan.passport.UserCenter;
import com.meituan.passport.utils.ApiClientProvider;
import com.sankuai.meituan.oauth.OauthConfig;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Resumes a bind that the server refused because the third-party account is bound to another
 * account ({@link #CODE_BOUND_TO_OTHER}): the user is asked, and on yes the bind is sent again with
 * confirm=1, which moves it to this account; on no the refusal goes to the failure callback.
 */
public class OauthBindHandler extends ResumeChain<BindStatus> {
    /** The server's answer to a bind whose third-party account is bound to another account. */
    public static final int CODE_BOUND_TO_OTHER = 403;

    /**
     * Its OauthInfo is read again inside rebind, so the second bind sends whatever the supplier
     * holds at that moment.
     */
    private final ModelRequest<OauthInfo> request;
    /**
     * May be null; it is checked before each use.
     */
    private final ResultCallback<ApiException> failedCallback;

    public OauthBindHandler(FragmentActivity activity, ModelRequest<OauthInfo> request,
            ResponseCallback<BindStatus> successCallback, ResultCallback<ApiException> failedCallback) {
        super(activity);
        this.request = request;
        this.failedCallback = failedCallback;
    }

    @Override
    public Observable<BindStatus> onApiError(ApiException apiException, FragmentActivity activity) {
        // Returning the error untouched lets the rest of the chain and the subscriber handle every
        // code except 403.
        if (apiException.code != CODE_BOUND_TO_OTHER) {
            return Observable.error(apiException);
        }
        // The dialog is built inside create, so it appears only on subscription, and on the main
        // thread because Android views need the UI thread.
        Observable<Boolean> confirmed = Observable.<Boolean>create(subscriber -> {
            // A null or empty server message falls back to the passport_request_failed string.
            String message = apiException.getMessage();
            new AlertDialog.Builder(activity)
                    .setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.passport_request_failed) : message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.passport_confirm, (dialog, which) -> {
                        // Each button emits one answer and then completes, so flatMap runs exactly
                        // once per dialog.
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    })
                    .setNegativeButton(R.string.passport_cancel, (dialog, which) -> {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    })
                    .show();
        }).subscribeOn(AndroidSchedulers.mainThread());
        // Turns the user's answer into either the rebind call or an empty stream.
        return confirmed.flatMap(yes -> {
            if (yes) {
                // Only the network request moves to the IO thread.
                return rebind(activity).subscribeOn(Schedulers.io());
            }
            if (failedCallback != null) {
                failedCallback.onResult(apiException);
            }
            // Completing empty ends the chain quietly, because the refusal was already reported
            // through failedCallback.
            return Observable.empty();
        });
    }

    /** The bind again, with confirm=1. */
    private Observable<BindStatus> rebind(FragmentActivity activity) {
        // The supplier is read now, not when the handler was built.
        OauthInfo oauthInfo = request.param.getValue();
        Map<String, Object> params = new HashMap<>();
        params.put("token", UserCenter.getInstance(activity).getToken());
        params.put("confirm", "1");
        // With the literal first, a null type does not throw and falls to the token branch. Only
        // "weixin" sends the authorisation code; other types send the open id and access token.
        if ("weixin".equals(oauthInfo.type)) {
            return ApiClientProvider.getApiService().bindOauthCode(oauthInfo.type, oauthInfo.code,
                    OauthConfig.getWeixinAppId(activity), params);
        }
        // A QQ app id from the login config wins; a null or empty one falls back to OauthConfig.
        String appId = PluginManager.getInstance().getLoginConfig().getQQAppId();
        if (TextUtils.isEmpty(appId)) {
            appId = OauthConfig.getQQAppId(activity);
        }
        return ApiClientProvider.getApiService().bind(oauthInfo.type, oauthInfo.openId, oauthInfo.accessToken, appId, params);
    }
}
