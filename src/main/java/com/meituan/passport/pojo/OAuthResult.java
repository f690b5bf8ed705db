package com.meituan.passport.pojo;

/**
 * A third-party platform's authorisation as the OAuth plugin hands it back: the platform type,
 * the open id and the token.
 */
public class OAuthResult {
    public String type;
    public String openid;
    public String token;
}
