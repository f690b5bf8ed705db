/*
 * Answers one named call, applyGPSAuthority, by matching the name in a and replying with a Boolean
 * through the callback. The permission service is looked up once in the constructor and reused. c
 * gives the service name, and b gives the accepted names, which must stay in step with the switch
 * in a. register adds a new instance to the PluginManager.
 */
package com.meituan.qcs.driver.plugins.dispatch.type;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IApplyPermission;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * @description: 向 Flutter 暴露 GPS 权限申请相关方法
 */
public class GpsAuthorityHandler implements c_2<Boolean> {

    private static final String TAG = "Flutter-QcsrPageChannelService_Boolean";
    private IApplyPermission permissionApi;

    public GpsAuthorityHandler() {
        // This can be null when no IApplyPermission service is registered, so each use checks it
        // first.
        permissionApi = ServiceLocator.getDefaultService(IApplyPermission.class);
    }

    @Override
    public boolean a(String method, Map params, e<Boolean> callback) {
        int returnType = -1;
        // Each case label is the name's hash, and equals then confirms the match. Only the exact
        // string sets returnType to 0; any other name leaves it at -1, and nothing runs.
        switch (method.hashCode()) {
            case 1117674567:
                if (method.equals("applyGPSAuthority")) returnType = 0;
                break;
        }
        switch (returnType) {
            case 0: applyGPSAuthority(params, callback); break;
        }
        // The result is true for every name, including unknown ones that get no reply.
        return true;
    }

    private void checkPermissions(Map params, e<Boolean> callback) {
        boolean isPermissions = false;
        if (AppContext.getContext() != null) {
            List<String> types = (List) params.get("permissionList");
            isPermissions = permissionApi != null && permissionApi.hasPermissions(types);
        }
        callback.a(isPermissions);
    }

    private void applyGPSAuthority(Map params, e<Boolean> callback) {
        // Without the service the callback is never called.
        if (permissionApi == null) return;
        callback.a(permissionApi.isPermissionPending());
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public List<String> b() {
        List<String> list = new ArrayList<String>();
        list.add("applyGPSAuthority");
        return list;
    }

    public static void register() {
        PluginManager.getInstance().addListener(new GpsAuthorityHandler());
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object o) {

    }
}
