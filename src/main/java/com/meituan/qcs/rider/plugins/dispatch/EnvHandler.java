/*
 * Answers the "env" method on the "QcsrService" service with a map of the current driver profile
 * and environment flags. a(String, Map, e) ignores the name and arguments and always builds the
 * reply in sendUserInfo. The map holds driverId, userId, driverPhone, businessType, a build-config
 * code and a work-status code.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.init.PluginsInitor;
import com.meituan.qcs.driver.user.UserManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.e;

public class EnvHandler implements xservicekit.handler.c_2<Map<String, Object>> {
    /**
     * Codes sent as "buildConfig": 0 when PluginsInitor's callback reports the online network
     * environment, 1 otherwise.
     */
    private static final int ENV_ONLINE = 0;
    private static final int ENV_OFFLINE = 1;

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public boolean a(String method, Map arguments, e<Map<String, Object>> answerHandler) {
        // Any routed call gets the same profile map, since the method name and arguments are never
        // read.
        sendUserInfo(answerHandler);
        return true;
    }

    @Override
    public List<String> b() {
        List<String> methods = new ArrayList<>();
        methods.add("env");
        return methods;
    }

    private void sendUserInfo(e<Map<String, Object>> answerHandler) {
        String driverId = UserManagerImpl.getInstance().getUserProfile().getDriverId();
        String userId = UserManagerImpl.getInstance().getUserProfile().getUserId();
        String driverPhone = UserManagerImpl.getInstance().getUserProfile().getDriverPhone();
        // Work status on is sent as 0 and off as 1, the same 0/1 order used for the build-config
        // codes.
        int workStatus = UserManagerImpl.getInstance().getUserProfile().isWorkStatusOn() ? 0 : 1;
        Map<String, Object> response = new HashMap<>();
        response.put("driverId", driverId);
        response.put("userId", userId);
        // businessType comes straight from PluginsInitor's callback, with no conversion.
        response.put("businessType", PluginsInitor.getCallback().getBusinessType());
        response.put("buildConfig", getBuildConfig());
        response.put("driverPhone", driverPhone);
        response.put("workStatus", workStatus);
        answerHandler.a(response);
    }

    private int getBuildConfig() {
        return PluginsInitor.getCallback().isOnLineNetEnv() ? ENV_ONLINE : ENV_OFFLINE;
    }

    public static void register() {
        PluginManager.getInstance().addListener(new EnvHandler());
    }

    // No handler context is kept.
    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object o) {}
}
