package com.sankuai.meituan.oauth;

/**
 * Stand-in for the OAuth SDK's share channel registration: app key, redirect URL and scope.
 */
public class ShareAuthConfig {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public ShareAuthConfig(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
