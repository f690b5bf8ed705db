package com.meituan.qcs.r.module.network.api;

import android.content.Context;

/**
 * The API services as the app's start sets them up: the context, the server environment, and the
 * Retrofit factory that builds each service.
 */
public interface NetworkService {

    enum Environment {
        DEV, TEST, STAGE, PROD
    }

    <T> T getService(Class<T> serviceClass);

    void init(Context context);

    void setEnvironment(Environment environment);

    void register(Class serviceClass, Class<? extends BaseRetrofitFactory> factoryClass);
}
