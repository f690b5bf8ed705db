/*
 * Builds a new OkHttp client on every call and instruments its builder with OkHttpReflection
 * before setting the timeouts: 10 seconds to connect and 25 seconds to read or write. The client
 * also retries on connection failure.
 */
package com.meituan.sankuai.navisdk.utils;

import com.meituan.metrics.traffic.reflection.OkHttpReflection;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientUtils {

    public static final int TIME_OUT = 25;

    /**
     * get okhttpclient with metrics
     */
    public static OkHttpClient getClient() {
        return getClient(true);
    }

    public static OkHttpClient getClient(boolean pseudo) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpReflection.instrument(builder);
        return builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

}
