package com.meituan.metrics.traffic.reflection;

import com.squareup.okhttp.OkHttpClient;

/**
 * Stand-in for the maker's Metrics hook on an OkHttp 2 client (kept under its shrunk name): hands
 * the client to {@link OkHttp2TrafficHook}.
 */
public final class b {
    private b() {
    }

    public static void a(OkHttpClient client) {
        OkHttp2TrafficHook.hook(client);
    }
}
