package com.meituan.android.yoda.model.interceptor;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds the verification's common parameters to each request: its headers, its query parameters,
 * and its form fields (to urlencoded POST bodies only).
 */
public class RequestInterceptor implements Interceptor {
    private final SplashPresenter params;

    public RequestInterceptor(SplashPresenter params) {
        this.params = params;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return new RequestParamsInterceptor().intercept(chain, params);
    }

    /** The parameters to add, by kind. */
    public static class SplashPresenter {
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> queryParams = new HashMap<>();
        public final Map<String, String> formParams = new HashMap<>();
    }
}
