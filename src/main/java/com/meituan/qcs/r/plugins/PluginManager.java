/*
 * Singleton that forwards Dart method calls to a handler object created in its constructor,
 * tagging every request with the fixed service name QcsrService. Adding and removing listeners,
 * disposal and callService all act on that one handler. DispatchRegistry and FlutterPluginBridge
 * reach it through getInstance.
 */
package com.meituan.qcs.r.plugins;

import xservicekit.handler.e;

/**
 * 插件管理器
 *
 */
public class PluginManager {

    public interface ServiceConfig {
        String SERVICE_NAME = "QcsrService";
    }

    private static PluginManager INSTANCE = new PluginManager();

    private xservicekit.handler.b handler;

    public PluginManager() {
        handler = new xservicekit.handler.flutter.b();
        handler.a(this);
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加监听
     *
     * @param listener {@link xservicekit.handler.c_2}
     */
    public void addListener(xservicekit.handler.c_2 listener) {
        handler.a(listener);
    }

    public void dispose() {
        handler.a();
    }

    /**
     * 请求服务
     *
     * @param method 方法名
     */
    public void callService(String method, Object argument, e callback) {
        // A new service descriptor and request are built on every call; only the method name and
        // argument differ between calls.
        xservicekit.handler.flutter.c_2 service = new xservicekit.handler.flutter.c_2(ServiceConfig.SERVICE_NAME);
        xservicekit.handler.flutter.a request = new xservicekit.handler.flutter.a(method, argument, service);
        handler.a(request, callback);
    }

    /**
     * 删除监听
     *
     * @param listener {@link xservicekit.handler.c_2}
     */
    public void removeListener(xservicekit.handler.c_2 listener) {
        handler.b(listener);
    }
}
