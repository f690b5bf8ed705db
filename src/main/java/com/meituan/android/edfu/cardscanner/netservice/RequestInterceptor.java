/*
 * Rebuilds every request passing through with one extra header, then hands it on down the chain.
 */
package com.meituan.android.edfu.cardscanner.netservice;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Marks each card verify request with the scanner SDK version.
 */
public class RequestInterceptor implements Interceptor {
    private static final String SDK_VERSION = "2.3.2.9";

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("edfu-cardscanner-version", SDK_VERSION)
                .build();
        // The response from the rest of the chain comes back unchanged.
        return chain.proceed(request);
    }
}
