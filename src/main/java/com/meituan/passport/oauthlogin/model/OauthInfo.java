package com.meituan.passport.oauthlogin.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What a third-party platform's authorisation gave back: its type ("weixin", "tencent", ...),
 * the code (WeChat) or the open id and access token (QQ), and the other parameters that it
 * returned.
 */
public class OauthInfo {
    public String type;
    public String code;
    public String openId;
    public String accessToken;
    public final Map<String, String> params = new HashMap<>();

    /** The parameter that the platform returned under the key, else the given default. */
    public String getParam(String key, String defaultValue) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /** The token part of a token authorisation (QQ): open id and access token. */
    public String getTokenInfo() {
        return "openid=" + (openId == null ? "" : openId) + "&access_token=" + (accessToken == null ? "" : accessToken);
    }
}
