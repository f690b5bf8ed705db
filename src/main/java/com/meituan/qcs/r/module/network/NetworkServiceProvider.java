package com.meituan.qcs.r.module.network;

/**
 * The API services under the name the legacy shell's screens use: each service is built by the
 * Retrofit factory that NetworkServiceSingleton has for it.
 */
public final class NetworkServiceProvider {
    private static final NetworkServiceProvider INSTANCE = new NetworkServiceProvider();

    private NetworkServiceProvider() {
    }

    public static NetworkServiceProvider getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> serviceClass) {
        return NetworkServiceSingleton.getInstance().create2(serviceClass);
    }

    public <T> T getService(Class<T> serviceClass) {
        return create(serviceClass);
    }
}
