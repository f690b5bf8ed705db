/*
 * Template for a class that owns exactly one Retrofit, assembled from the abstract hooks below.
 * The constructor stores the application context and builds the Retrofit at once, and create hands
 * service interfaces to it. NetworkServiceSingleton builds subclasses reflectively through a
 * constructor taking a Context and caches one instance per subclass, so the hooks normally run
 * once per subclass until that cache is cleared.
 */
package com.meituan.qcs.r.module.network.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.List;

/**
 * 通用Retrofit.Builder的模版封装，可以根据业务或场景继承实现，比如：公共的retrofit设置，公共的header等。
 */
public abstract class BaseRetrofitFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    private Context mContext;

    @NonNull
    protected Retrofit mRetrofit;

    public BaseRetrofitFactory(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f5243d4335cde3a484d96bcbd0d6d9af",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f5243d4335cde3a484d96bcbd0d6d9af");
            return;
        }
        // Must be set before createRetrofit, which passes mContext to getCallFactory.
        this.mContext = context.getApplicationContext();
        // The abstract hooks run from the superclass constructor, before a subclass's field
        // initializers and constructor body, so subclass fields they read are still at their
        // default values here.
        this.mRetrofit = createRetrofit();
    }

    /**
     * 公共的Retrofit定义，由子类提供的BaseUrl、CallFactory、CallAdapterFactory、ConverterFactory和Interceptor组装。
     */
    private Retrofit createRetrofit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "98ac2e4e26fe4ae9f493803a2e0bcb30",
                4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(args, this, redirect, false,
                    "98ac2e4e26fe4ae9f493803a2e0bcb30");
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        // baseUrl, callFactory, the call adapter factory and the converter factory are always set,
        // so each of those hooks must return a value usable by Retrofit.Builder.
        builder.baseUrl(getBaseUrl()).callFactory(getCallFactory(mContext)).addCallAdapterFactory(getCallAdapterFactory()).addConverterFactory(getConverterFactory());
        List<Interceptor> interceptors = getInterceptors();
        // A null or empty list from getInterceptors adds nothing, so subclasses without common
        // interceptors may return either.
        if (interceptors != null && !interceptors.isEmpty()) {
            builder.addInterceptors(interceptors);
        }
        return builder.build();
    }

    public <T> T create(Class<T> serviceClass) {
        Object[] args = new Object[]{serviceClass};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5b3dd385e98b2c39f1864cf272642ea1",
                4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, false,
                    "5b3dd385e98b2c39f1864cf272642ea1");
        }
        // Delegates to the one Retrofit built in the constructor; every service from this factory
        // shares its base URL, call factory, adapters, converters and interceptors.
        return mRetrofit.create(serviceClass);
    }

    /**
     * 返回Retrofit默认的BaseUrl
     */
    @NonNull
    public abstract String getBaseUrl();

    /**
     * 返回 CallAdapter.Factory，返回值不允许为null
     */
    @NonNull
    public abstract CallAdapter.Factory getCallAdapterFactory();

    /**
     * 返回 RawCall.Factory 用于定义真实网络请求，返回值不允许为null
     */
    @NonNull
    public abstract RawCall.Factory getCallFactory(Context context);

    /**
     * 返回通用 Interceptor List，为null或空时不添加
     */
    @Nullable
    public abstract List<Interceptor> getInterceptors();

    /**
     * 返回 Converter.Factory
     */
    @NonNull
    public abstract Converter.Factory getConverterFactory();
}
