/*
 * Host-supplied settings that FlutterManager stores in init and reads afterward to set up routing,
 * exception monitoring and plugin callbacks.
 */
package com.meituan.qcs.r.module.flutter.init;

import android.app.Application;
import android.support.annotation.NonNull;

import java.util.List;

public interface IFlutterEnv {

    /**
     * Feeds the router builder, the UUID lookups and the channel and hash reads, so the host must
     * return a real instance.
     */
    @NonNull
    Application getApplication();

    /**
     * Raptor ID
     */
    int getRaptorId();

    /**
     * 是否为debug包
     */
    boolean isDebug();

    /**
     * 业务类型
     */
    int businessType();

    /**
     * 业务方Flutter页面展现相关配置
     */
    IFlutterShowConfig flutterShowConfig();

    /**
     * 业务方异常相关配置
     */
    @NonNull
    IFlutterExceptionConfig flutterExceptionConfig();

    /**
     * 加载页面的scheme列表
     */
    @NonNull
    List<String> loadingPageScheme();

    /**
     * 当前app打包类型
     */
    String getBuildType();

    /**
     * app名字
     */
    String appName();

    /**
     * 嵌入URL的host部分
     */
    String schemeHost();

}
