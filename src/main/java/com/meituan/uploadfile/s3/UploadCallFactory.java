/*
 * Lazily builds one shared Retrofit call factory backed by an OkHttp client with 60-second
 * connect, write and read timeouts.
 */
package com.meituan.uploadfile.s3;

import com.meituan.metrics.traffic.reflection.OkHttpReflection;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class UploadCallFactory {
    /**
     * Volatile so that double-checked locking in getCallFactory publishes a fully built factory to
     * other threads.
     */
    private volatile static RawCall.Factory factory = null;

    public static RawCall.Factory getCallFactory() {
        if (factory == null) {
            synchronized (UploadCallFactory.class) {
                if (factory == null) {
                    factory = OkHttp3CallFactory.create(createOkHttpClient());
                }
            }
        }
        return factory;
    }

    private static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The builder is handed to OkHttpReflection.instrument before the timeouts are set and the
        // client is built.
        OkHttpReflection.instrument(builder);
        return builder.connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }
}
