package com.meituan.mmp.lib.utils;

import okhttp3.OkHttpClient;

/** The mini-program container's HTTP client, one for the process. */
public final class NetworkHolder {

    private static final NetworkHolder INSTANCE = new NetworkHolder();

    private final OkHttpClient client = new OkHttpClient();

    private NetworkHolder() {
    }

    public static NetworkHolder getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
