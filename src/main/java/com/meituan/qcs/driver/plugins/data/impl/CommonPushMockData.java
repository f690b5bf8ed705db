/*
 * Passes simulated push messages from a developer facility to the plugin side, outside release
 * builds. The constructor fetches IFakePushFacade from ServiceLocator, and registerMockListener
 * attaches a listener to it. Each fake message is a JSON string; it is parsed into a map stored
 * under "params", and this object is sent through DataTransportManager with method name
 * "recordMockPushData". getArguments returns that shared map.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.google.gson.Gson;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dev.api.IFakePushFacade;
import com.meituan.qcs.r.module.dev.api.FakePushListener;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.init.PluginsInitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CommonPushMockData extends PluginData {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public Object getArguments() {
        return getData();
    }

    private static final String flutterTag = "Snyc-CommonPush";
    /**
     * Payload map in which "params" is replaced on each fake push.
     */
    private Map<String, Object> data;
    private IFakePushFacade fakePushFacade;

    @Override
    public String getMethodName() {
        return "recordMockPushData";
    }

    public CommonPushMockData() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "7dac757b4da50d6bba63a59f2b440424", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "7dac757b4da50d6bba63a59f2b440424");
            return;
        }

        data = new HashMap<>();
        fakePushFacade = ServiceLocator.getDefaultService(IFakePushFacade.class);

        registerMockListener();
    }

    private void registerMockListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3f9b60cd03dc0d3ecc1600bc0283c347", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3f9b60cd03dc0d3ecc1600bc0283c347");
            return;
        }

        // A null build type, or "release" in any letter case such as "Release", means no listener
        // is registered, so the object stays silent.
        String appBuildType = PluginsInitor.getCallback().getAppBuildType();
        if (appBuildType == null || appBuildType.equalsIgnoreCase("release")) {//线上不可用
            return;
        }
        // Outside release builds the facade is required, and a missing one makes the constructor
        // throw IllegalStateException.
        if (fakePushFacade == null) {
            throw new IllegalStateException("empty IFakePushFacade");
        }
        Logger.trace(flutterTag, "addPushListener");
        fakePushFacade.addListener(new FakePushListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onFakePush(String msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeRedirect, false, "18a1dd1632d1f0bddbe275e3624c7849", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeRedirect, false, "18a1dd1632d1f0bddbe275e3624c7849");
                    return;
                }
                Gson gson = new Gson();
                // Gson parses the JSON text into a HashMap with untyped values. Numbers become
                // doubles and nested objects become Gson's own map type, so {"a":1} gives a mapped
                // to 1.0.
                data.put("params", gson.fromJson(msg, new HashMap<String, Object>().getClass()));
                Logger.debug(flutterTag, "send dev push msg: " + data);

                DataTransportManager.getInstance().sendData(CommonPushMockData.this);
            }
        });
    }

    public Map<String, Object> getData() {
        return data;
    }
}
