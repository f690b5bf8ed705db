/*
 * Adds a token header and an appName header to every request, sending an empty string for
 * whichever value is null.
 */
package com.meituan.rtmp.base.net;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {

    private static final String TOKEN_HEADER = "token";
    private static final String APP_NAME_HEADER = "appName";
    /**
     * Both fields can change through the setters while the interceptor is in use; each request
     * reads the current values.
     */
    private String token;
    private String appName;

    public TokenInterceptor(String token) {
        this.token = token;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader(TOKEN_HEADER, getToken());
        builder.addHeader(APP_NAME_HEADER, appName == null ? "" : appName);
        return chain.proceed(builder.build());
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Null maps to an empty header value, for example before setToken has been called.
     */
    private String getToken() {
        return token == null ? "" : token;
    }
}
