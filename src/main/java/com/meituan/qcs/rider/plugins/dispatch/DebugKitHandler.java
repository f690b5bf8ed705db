/*
 * Handles three named debug calls: it sends a "params" map as a JSON fake push, returns the RD and
 * QA horn configs keyed by version, and returns the label of the scene mock whose type matches a
 * requested type. The constructor fetches IFakePushFacade and IDevData once from ServiceLocator,
 * and each handler checks its service for null before using it. Both package handlers return true
 * instead of data when devData is null or the build type is missing or "release". The names in b()
 * are the same ones the switch in a() accepts.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dev.api.IDevData;
import com.meituan.qcs.r.module.dev.api.IFakePushFacade;
import com.meituan.qcs.r.module.dev.api.bean.DevHornConfig;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.init.PluginsInitor;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * 调试工具FlutterPlugin
 */
public class DebugKitHandler implements c_2<Object> {
    private static final String LOG_TAG = "PageChannel-DebugKit";
    private IFakePushFacade fakePushFacade;
    public IDevData devData;
    public DebugKitHandler() {
        // Both services are fetched once per instance, and the handlers below check each one for
        // null before using it.
        fakePushFacade = ServiceLocator.getDefaultService(IFakePushFacade.class);
        devData = ServiceLocator.getDefaultService(IDevData.class);
    }

    @Override
    public boolean a(String method, Map args, e<Object> result) {
        Logger.trace(LOG_TAG, "methodCall,name:" + method);
        switch (method) {
            case "sendCommonPush":{
                handlePush(args, result);
                break;
            }
            case "debugKitPackageTypes": {
                handleDebugPackageTypes(args,result);
                break;
            }
            case "debugKitPackagePath": {
                handleDebugPackagePath(args, result);
                break;
            }
            default:
                break;
        }
        return true;
    }

    //发送消息
    private void handlePush(Map args,e<Object> result){
        // A push goes out only when the facade exists and args holds a non-null "params" entry,
        // which must be a Map or the cast throws.
        if (fakePushFacade != null && args != null && args.get("params") != null) {
        Map map = (Map) args.get("params");
        fakePushFacade.sendFakePush(new Gson().toJson(map));
        Logger.debug(LOG_TAG, "push msg: " + new Gson().toJson(map));
        }
        // true is passed whether or not a push was sent.
        result.a(true);
    }

    //Flutter侧调用获取当前支持的RD,QA包类型
    private void handleDebugPackageTypes(Map args,e<Object> result){
        // getCallback() is used without a null check, so PluginsInitor's callback has to be set
        // before this call.
        String buildType = PluginsInitor.getCallback().getAppBuildType();
        // 如果不是debug包，则直接返回
        if (devData == null || buildType == null || buildType.equalsIgnoreCase("release")
        ) {
            Logger.debug(LOG_TAG, "mDevData = " + devData);
            result.a(true);
            return;
        }
        Map<String, Object> ret = new HashMap<String, Object>();
        // 填充环境类型项
        for (DevHornConfig devConfig : devData.getHornConfigs()) {
            // Version 1 goes under "rd" and version 2 under "qa", and any other version is
            // skipped. A later config with the same version replaces an earlier one, so for
            // versions [1, 2, 1] the third config ends up under "rd".
            if (devConfig.version == 1) {
                ret.put("rd", JsonConverter.toMap(devConfig));
            } else if (devConfig.version == 2) {
                ret.put("qa", JsonConverter.toMap(devConfig));
            }
        }
        Logger.debug(LOG_TAG, "DebugPackageType: " + ret);
        // If no config has version 1 or 2, an empty map is passed.
        result.a(ret);
    }

    //Flutter侧调用 获取要连接的后端类型
    private void handleDebugPackagePath(Map args,e<Object> result){
        String buildType = PluginsInitor.getCallback().getAppBuildType();
        // 如果不是debug包，直接返回true
        if (devData == null || buildType == null || buildType.equalsIgnoreCase("release")) {
            result.a(true);
            return;
        }
        // Both strings start out empty, so a null args leads to the "" reply below.
        String reqType = "";
        String content = "";
        if (args != null) {
            reqType = (String) args.get("type");
        }
        // 未设置过任何参数，直接返回空
        if (TextUtils.isEmpty(reqType) || devData.getHornConfigs() == null || devData.getHornConfigs().isEmpty()) {
            result.a("");
            return;
        }
        // 根据请求类型遍历输出当前值
        for (DevHornConfig config : devData.getHornConfigs()) {
            if (config.sceneMocks == null || config.sceneMocks.isEmpty()) {
                continue;
            }
            for (DevHornConfig.SceneMock bean : config.sceneMocks) {
                if (TextUtils.equals(reqType, bean.type)) {
                    content = bean.label;
                    break;
                }
            }
        }

        Logger.debug(LOG_TAG, "DebugPackagePat: reqType = " + reqType + " content = " + content);
        result.a(content);
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object callback) {

    }

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public List<String> b() {
        List<String> list = new ArrayList<>();
        list.add("sendCommonPush");
        list.add("debugKitPackageTypes");
        list.add("debugKitPackagePath");
        return list;
    }

    public static void register() {
        // Each call builds a new handler, which fetches its services at that moment.
        PluginManager.getInstance().addListener(new DebugKitHandler());
    }
}
