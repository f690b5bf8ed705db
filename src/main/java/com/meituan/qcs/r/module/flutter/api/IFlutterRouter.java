package com.meituan.qcs.r.module.flutter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;

import java.util.Map;

/**
 * 标准化 flutter 路由协议
 *
 */
public interface IFlutterRouter {

    /**
     * 启动页面
     *
     * @param context 上下文
     * @param pageCid 页面的cid
     * @param pageRoute 页面路由
     */
    void startFlutterActivity(@NonNull Context context, String pageCid, String pageRoute);

    /**
     * 启动页面: 传参
     *
     * @param context 上下文
     * @param pageCid 页面的cid
     * @param pageRoute 页面路由
     * @param pageParams 页面参数
     */
    void startFlutterActivity(@NonNull Context context, String pageCid, String pageRoute,
            Map<String, Object> pageParams);

    /**
     * 启动页面: 传参
     *
     * @param context 上下文
     * @param routerConfig 所有参数均可传输
     */
    void startFlutterActivity(@NonNull Context context, @NonNull FlutterRouterConfig routerConfig);

    /**
     * 获取页面intent
     *
     * @param context 上下文
     * @param pageCid 页面的cid
     * @param pageRoute 页面路由
     */
    @NonNull
    Intent getFlutterIntent(@NonNull Context context, String pageCid, String pageRoute);

    /**
     * 获取页面intent: 传参
     *
     * @param context 上下文
     * @param pageCid 页面的cid
     * @param pageRoute 页面路由
     * @param pageParams 页面参数
     */
    @NonNull
    Intent getFlutterIntent(@NonNull Context context, String pageCid, String pageRoute,
            Map<String, Object> pageParams);

    /**
     * 获取页面intent: 传参
     *
     * @param context 上下文
     * @param routerConfig 所有参数均可传输
     */
    @NonNull
    Intent getFlutterIntent(@NonNull Context context, @NonNull FlutterRouterConfig routerConfig);

    /**
     * 获取activity的路由名
     *
     * @param activity 一个activity
     */
    String getRouteName(@NonNull Activity activity);
}
