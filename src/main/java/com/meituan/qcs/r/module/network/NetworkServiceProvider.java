/*
 * Hands every call to NetworkServiceSingleton. init passes the context on, register records which
 * Retrofit factory class builds a service class, and create or getService asks the singleton to
 * build that service. getInstance and get return the same eagerly built instance, so callers that
 * use either name share the singleton's registered factories.
 */
package com.meituan.qcs.r.module.network;

import android.content.Context;

import com.meituan.qcs.r.module.network.api.BaseRetrofitFactory;
import com.meituan.qcs.r.module.network.api.NetworkService;

/**
 * The API services under the name the legacy shell's screens use: each service is built by the
 * Retrofit factory that NetworkServiceSingleton has for it.
 */
public final class NetworkServiceProvider implements NetworkService {
    private static final NetworkServiceProvider INSTANCE = new NetworkServiceProvider();

    private volatile Environment environment = Environment.PROD;

    private NetworkServiceProvider() {
    }

    public static NetworkServiceProvider getInstance() {
        return INSTANCE;
    }

    public static NetworkService get() {
        return INSTANCE;
    }

    public <T> T create(Class<T> serviceClass) {
        return NetworkServiceSingleton.getInstance().create(serviceClass);
    }

    @Override
    public <T> T getService(Class<T> serviceClass) {
        // getService and create give the same result; getService is the NetworkService name for
        // it.
        return create(serviceClass);
    }

    @Override
    public void init(Context context) {
        NetworkServiceSingleton.getInstance().init(context);
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    @Override
    public void register(Class serviceClass, Class<? extends BaseRetrofitFactory> factoryClass) {
        NetworkServiceSingleton.getInstance().registerFactory(serviceClass, factoryClass);
    }
}
