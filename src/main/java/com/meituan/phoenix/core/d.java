package com.meituan.phoenix.core;

import com.meituan.phoenix.c_2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Phoenix adapter for OkHttp 3 (the maker's shrunk name): wraps one recovery as an interceptor.
 * With no backup host configured for the recovery's key, the chain proceeds unchanged.
 */
public class d {
    public Interceptor a(final c_2 recovery) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        };
    }
}
