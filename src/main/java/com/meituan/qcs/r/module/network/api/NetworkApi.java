package com.meituan.qcs.r.module.network.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sankuai.meituan.retrofit2.Call;

import rx.Observable;

/**
 * 网络服务统一对外接口
 */
public interface NetworkApi {

    /**
     * 初始化retrofit所需要的公共信息。
     * 应用在初始化的时候调用此方法 Mandatory
     *
     * @param context 上下文
     */
    void init(@NonNull Context context);

    /**
     * 初始化retrofit所需要的公共信息。
     * 应用在初始化的时候调用此方法 Mandatory
     *
     * @param context              上下文
     * @param defaultFactoryClass  指定默认的 RetrofitFactory，其实是 Retrofit.Builder 的封装
     */
    void init(@NonNull Context context, @NonNull Class<? extends BaseRetrofitFactory> defaultFactoryClass);

    /**
     * 为某个Service指定RetrofitFactoryClass，默认case没有必要使用
     * 应用在初始化的时候调用此方法 Optional
     *
     * @param key service类型
     * @param factoryClass 工厂类型
     */
    void registerFactory(@NonNull Class key, @NonNull Class<? extends BaseRetrofitFactory> factoryClass);

    /**
     * 创建任意类型的 Service
     *
     * @param serviceClass 服务类型
     */
    <T> T create(@NonNull Class<T> serviceClass);

    /**
     * 清除RetrofitFactory对象缓存
     */
    void clearCache();

    /**
     * 每次订阅都会克隆出新的Call
     *
     * @param call retrofit2Call对象
     */
    <R> Observable<R> toObservable(final Call<R> call);
}
