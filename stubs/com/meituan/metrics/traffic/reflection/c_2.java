package com.meituan.metrics.traffic.reflection;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the maker's Metrics OkHttp traffic hook (kept under its shrunk name): hands the
 * builder to {@link OkHttpReflection}, which counts no traffic here.
 */
public final class c_2 {
    private c_2() {
    }

    public static void a(OkHttpClient.Builder builder) {
        OkHttpReflection.instrument(builder);
    }
}
