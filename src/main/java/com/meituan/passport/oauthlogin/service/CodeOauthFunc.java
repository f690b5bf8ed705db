/*
 * Wraps the code-based OAuth login request as an RxJava Func2: the provider info, app id and
 * verify flag fixed at construction are joined with the two call arguments and passed to
 * OauthLoginTask.requestCodeOauth.
 */
package com.meituan.passport.oauthlogin.service;

import com.meituan.passport.oauthlogin.model.OauthInfo;

import rx.functions.Func2;

/**
 * Issues the code based oauth login request with the two strings supplied by the caller.
 */
public final class CodeOauthFunc implements Func2 {
    private final OauthInfo oauthModel;
    private final String appId;
    private final boolean justVerify;

    public CodeOauthFunc(OauthInfo oauthModel, String appId, boolean justVerify) {
        this.oauthModel = oauthModel;
        this.appId = appId;
        this.justVerify = justVerify;
    }

    public static Func2 create(
            OauthInfo oauthModel, String appId, boolean justVerify) {
        return new CodeOauthFunc(oauthModel, appId, justVerify);
    }

    /**
     * Both arguments are cast to String and become the providerType and callbackUrl of the
     * request.
     */
    @Override
    public Object call(Object o, Object o2) {
        return OauthLoginTask.requestCodeOauth(
                oauthModel, appId, justVerify, (String) o, (String) o2);
    }
}
