/*
 * Wraps the access-token OAuth login request as an RxJava Func2, so the request is built only when
 * called: the fields fixed at construction are joined with the two call arguments and passed to
 * OauthLoginTask.requestAccessTokenOauth.
 */
package com.meituan.passport.oauthlogin.service;

import com.meituan.passport.oauthlogin.model.OauthInfo;

import rx.functions.Func2;

/**
 * Issues the access token based oauth login request with the two strings supplied by the caller.
 */
public final class AccessTokenOauthFunc implements Func2 {
    private final OauthInfo oauthModel;
    private final String clientId;
    private final boolean justVerify;

    public AccessTokenOauthFunc(OauthInfo oauthModel, String clientId, boolean justVerify) {
        this.oauthModel = oauthModel;
        this.clientId = clientId;
        this.justVerify = justVerify;
    }

    public static Func2 create(
            OauthInfo oauthModel, String clientId, boolean justVerify) {
        return new AccessTokenOauthFunc(oauthModel, clientId, justVerify);
    }

    /**
     * Both arguments are cast to String, so any other type throws ClassCastException; they fill
     * the providerType and callbackUrl parameters.
     */
    @Override
    public Object call(Object o, Object o2) {
        return OauthLoginTask.requestAccessTokenOauth(
                oauthModel, clientId, justVerify, (String) o, (String) o2);
    }
}
