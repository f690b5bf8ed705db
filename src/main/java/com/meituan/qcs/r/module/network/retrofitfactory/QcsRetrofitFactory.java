/*
 * Supplies the parts that BaseRetrofitFactory uses to build its Retrofit: the base URL, a Gson
 * converter, an NV network call factory, the ServiceLocator interceptors and an RxJava call
 * adapter on a dedicated thread pool. The constructor wraps the built mRetrofit in a RetrofitProxy
 * and hands it that pool, so create returns proxied services.
 */
package com.meituan.qcs.r.module.network.retrofitfactory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.network.api.BaseRetrofitFactory;
import com.meituan.qcs.r.module.network.converter.GsonConverterFactory;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.network.realcall.NetworkServiceProvider;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.internal.util.RxThreadFactory;
import rx.schedulers.Schedulers;

public class QcsRetrofitFactory extends BaseRetrofitFactory {

    /**
     * Static, so setBaseUrl affects every factory whose getBaseUrl is called afterwards.
     */
    private static String sBaseUrl = "https://api.service.example/r/api/";

    public static void setBaseUrl(String baseUrl) {
        // Only null is rejected; an empty string is stored as given.
        if (baseUrl == null) {
            throw new IllegalArgumentException();
        }
        sBaseUrl = baseUrl;
    }

    private RetrofitProxy mRetrofitProxy;

    public QcsRetrofitFactory(Context context) {
        super(context);
        mRetrofitProxy = new RetrofitProxy(mRetrofit);
        // networkPoolExecutor is set only when createScheduler has run, that is, when the base
        // constructor called getCallAdapterFactory. The field has no initializer, so a value
        // assigned during super(context) is not reset after it returns; otherwise null reaches the
        // proxy and checkQueue does nothing.
        mRetrofitProxy.setExecutor(networkPoolExecutor);
    }

    @Override
    public <T> T create(Class<T> service) {
        return mRetrofitProxy.create(service);
    }

    @Override
    @NonNull
    public String getBaseUrl() {
        return sBaseUrl;
    }

    @Override
    @NonNull
    public Converter.Factory getConverterFactory() {
        return GsonConverterFactory.create(GsonProvider.getGson());
    }

    @Override
    @NonNull
    public RawCall.Factory getCallFactory(Context context) {
        // Uses the shared service, so NetworkServiceProvider.init must have run first or this
        // throws IllegalStateException.
        return NVNetworkCallFactory.create(NetworkServiceProvider.getInstance().getNetworkService());
    }

    @Override
    public List<Interceptor> getInterceptors() {
        List<Interceptor> list = ServiceLocator.getServices(Interceptor.class);
        // Returns a new list, so changes made by the caller do not touch the list ServiceLocator
        // returned.
        return new ArrayList<>(list);
    }

    // Creates the network thread pool; it is kept so the proxy can watch its queue
    private Scheduler createScheduler() {
        // 12 core threads, 20 maximum, 15 s keep-alive; with this unbounded queue, tasks beyond
        // the running core threads wait in the queue, whose size RetrofitProxy.checkQueue samples.
        networkPoolExecutor = new ThreadPoolExecutor(
                12, 20, 15L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new RxThreadFactory("QcsNetwork-")
        );
        // Core threads also end after 15 s idle, so the pool can shrink to zero threads between
        // bursts.
        networkPoolExecutor.allowCoreThreadTimeOut(true);
        return Schedulers.from(networkPoolExecutor);
    }

    private ThreadPoolExecutor networkPoolExecutor;

    @Override
    @NonNull
    public CallAdapter.Factory getCallAdapterFactory() {
        // Each call builds a new pool and replaces networkPoolExecutor.
        return RxJavaCallAdapterFactory.createWithScheduler(createScheduler());
    }
}
