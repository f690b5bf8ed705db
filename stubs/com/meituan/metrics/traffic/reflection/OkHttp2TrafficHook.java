package com.meituan.metrics.traffic.reflection;

import com.squareup.okhttp.OkHttpClient;

/**
 * Stand-in for the metrics SDK's hook on an OkHttp 2 client: it hands the client to the traffic
 * monitor, which counts the bytes of the bodies that pass.
 */
public final class OkHttp2TrafficHook {

    private OkHttp2TrafficHook() {
    }

    public static void hook(OkHttpClient client) {
        OkHttpTrafficMonitor.monitor(client);
    }
}
