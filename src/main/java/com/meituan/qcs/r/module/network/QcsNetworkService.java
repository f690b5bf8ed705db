/*
 * Implements NetworkService by forwarding each call unchanged to the instance that
 * NetworkServiceProvider.get() returns at construction.
 */
package com.meituan.qcs.r.module.network;

import android.content.Context;

import com.meituan.qcs.r.module.network.api.NetworkService;

public class QcsNetworkService implements NetworkService {

    /**
     * Set once in the constructor and never reassigned, so each instance keeps the service it got
     * then.
     */
    private NetworkService delegate;

    public QcsNetworkService() {
        delegate = NetworkServiceProvider.get();
    }

    @Override
    public final <T> T getService(Class<T> tClass) {
        return delegate.getService(tClass);
    }

    @Override
    public final void init(Context context) {
        delegate.init(context);
    }

    @Override
    public final void setEnvironment(Environment environment) {
        delegate.setEnvironment(environment);
    }

    /**
     * Passes the class and its BaseRetrofitFactory subclass through in the same order.
     */
    @Override
    public final void register(Class aClass, Class<? extends com.meituan.qcs.r.module.network.api.BaseRetrofitFactory> aClass1) {
        delegate.register(aClass, aClass1);
    }
}
