/*
 * Answers two named calls with a list of message type strings through the callback. The message
 * service is looked up once in the constructor. loadCacheInsertMsgTypes replies at once with the
 * service's current types. workBenchMsgQuery registers a listener and replies whenever the service
 * reports types. When no service is found, both reply with an empty list.
 */
package com.meituan.qcs.driver.plugins.dispatch.type;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IHomePageMessage;
import com.meituan.qcs.r.module.homepage.api.listener.MessageTypesListener;
import com.meituan.qcs.r.plugins.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * @description: 向 Flutter 暴露首页消息类型相关方法
 */
public class HomePageMessageHandler implements c_2<List<String>> {

    private static final String TAG = "Flutter-QcsrPageChannelService_List_String";
    /**
     * The field is public and set only in the constructor. It is null when IHomePageMessage has no
     * registered service.
     */
    public IHomePageMessage homePageMessage;

    public HomePageMessageHandler() {
        homePageMessage = ServiceLocator.getDefaultService(IHomePageMessage.class);
    }

    @Override
    public boolean a(String method, Map params, final e<List<String>> callback) {
        int returnType = -1;
        // Each hash case is confirmed with equals. returnType 1 loads the cached types, 0 runs the
        // query, and -1 dispatches nothing.
        switch (method.hashCode()) {
            case 1065612461 :
                if(method.equals("loadCacheInsertMsgTypes")) returnType = 1;
                break;
            case -1534395258 :
                if(method.equals("workBenchMsgQuery")) returnType = 0;
                break;
        }
        switch (returnType) {
            case 0: workBenchMsgQuery(params, callback); break;
            case 1: loadCacheInsertMsgTypes(params, callback); break;
        }
        // true is returned even when no method matched.
        return true;
    }

    /**
     * 从缓存里面加载数据
     */
    private void loadCacheInsertMsgTypes(Map params, e<List<String>> callback) {
        if (homePageMessage == null) {
            callback.a(new ArrayList<String>());
        } else {
            callback.a(homePageMessage.getMessageTypes());
        }
    }

    /**
     * 查询工作台消息类型，结果通过回调返回
     */
    private void workBenchMsgQuery(Map params, final e<List<String>> callback) {
        if (homePageMessage == null) {
            callback.a(new ArrayList<String>());
        } else {
            // The reply arrives later, from the listener. Each call registers a new listener, and
            // the callback is invoked every time that listener fires.
            homePageMessage.registerListener(new MessageTypesListener() {
                @Override
                public void onMessageTypes(List<String> types) {
                    callback.a(types);
                }
            });
        }
    }


    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public List<String> b() {
        List<String> list = new ArrayList<String>();
        list.add("loadCacheInsertMsgTypes");
        // These names must match the strings checked in a, or a listed call would get no reply.
        list.add("workBenchMsgQuery");
        return list;
    }

    public static void register() {
        PluginManager.getInstance().addListener(new HomePageMessageHandler());
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object o) {

    }
}
