package com.meituan.passport.pojo;

/**
 * A passport server answer that carries only a token, such as the token refresh, the password
 * reset and the bind calls.
 */
public class Result {
    public String token;

    public String getToken() {
        return token;
    }
}
