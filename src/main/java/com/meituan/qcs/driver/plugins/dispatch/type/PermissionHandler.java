/*
 * Serves four named calls that reply with a map through the callback. Two of them request
 * permissions, either through the permission service or through a CommonPermissionProcessor. One
 * reports whether given permissions are granted, and one saves or reads legal agreement state.
 * Both services are looked up once in the constructor and may be null. The two request paths reply
 * later, from a PermissionResultListener.
 */
package com.meituan.qcs.driver.plugins.dispatch.type;

import android.content.pm.PackageManager;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IAgreementLegal;
import com.meituan.qcs.r.module.homepage.api.IApplyPermission;
import com.meituan.qcs.r.module.homepage.api.listener.PermissionResultListener;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.utils.CommonPermissionProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * @description: 向 Flutter 暴露权限申请、权限检查及法律协议缓存相关方法
 */
public class PermissionHandler implements c_2<Map<String, Object>> {

    private static final String TAG = "Flutter-QcsrPageChannelService_Map";
    private IApplyPermission permissionApi;
    private IAgreementLegal agreementLegal;
    public PermissionHandler() {
        permissionApi = ServiceLocator.getDefaultService(IApplyPermission.class);
        agreementLegal = ServiceLocator.getDefaultService(IAgreementLegal.class);
    }

    @Override
    public boolean a(String method, Map params, final e<Map<String, Object>> callback) {
        int returnType = -1;
        // The hash picks the case and equals confirms it. The returnType numbers only need to
        // agree between the two switches.
        switch (method.hashCode()) {
            case -502890431 :
                if(method.equals("commonApplyPermissions")) returnType = 2;
                break;
            case -202063268 :
                if(method.equals("checkPermissions")) returnType = 3;
                break;
            case -2105128906 :
                if(method.equals("applyPermissions")) returnType = 0;
                break;
            case 147626842 :
                if(method.equals("cacheLegalValue")) returnType = 1;
                break;
        }
        switch (returnType) {
            case 0: applyPermissions(params, callback); break;
            case 1: cacheLegalValue(params, callback); break;
            case 2: commonApplyPermissions(params, callback); break;
            case 3: checkPermissions(params, callback); break;
        }
        return true;
    }

    private void checkPermissions(Map params, e<Map<String, Object>> callback) {
       // A null params, a non-List value, or a missing or empty list all reply with an empty map,
       // so the caller always gets an answer.
       if(params == null){
           callback.a(Collections.EMPTY_MAP);
           return;
       }
        List<String> permissions = null;
        try {
            // The cast checks only that the value is a List; its elements are not checked.
            permissions = (List<String>) params.get("permissions");
        } catch (Exception e) {
            callback.a(Collections.EMPTY_MAP);
            return;
        }
        if (permissions == null || permissions.isEmpty()) {
            callback.a(Collections.EMPTY_MAP);
            return;
        }
        // Each key maps to true only when the status is PERMISSION_GRANTED. For example,
        // ["CAMERA"] with the camera denied gives {CAMERA: false}.
        Map<String, Object> resultMap = new HashMap<>(permissions.size());
        for (String permission : permissions) {
            resultMap.put(permission, permissionApi.getPermissionStatus(permission) == PackageManager.PERMISSION_GRANTED);
        }
        callback.a(resultMap);
    }

    private void commonApplyPermissions(Map params, e<Map<String, Object>> callback) {
        if (params == null || !params.containsKey("permissionList")) {
            // Unlike applyPermissions, a missing list still triggers the callback, through its
            // no-argument a.
            callback.a();
            return;
        }

        List<String> typeList = (List<String>) params.get("permissionList");
        // force must hold an Integer. The value 1 makes the request forced, and any other value
        // does not.
        int force = (int) params.get("force");
        boolean isForce = force == 1;
        // A new processor is created for each call and does not use permissionApi, so this path
        // runs even when that service is absent.
        CommonPermissionProcessor permissionProcess = new CommonPermissionProcessor();
        permissionProcess.applyPermissions(typeList, isForce, new PermissionResultListener() {
            @Override
            public void onPermissionResult(Map<String, Object> result) {
                callback.a(result);
            }
        });
    }

    /**
     * 缓存法律协议相关信息；参数不全时返回当前的值
     */
    private void cacheLegalValue(Map params, e<Map<String, Object>> callback) {
        // With no service or no params, the callback is not called.
        if (agreementLegal == null || params == null) return;
        // The whole params map is saved, and null is sent back, only when both keys are present.
        // Otherwise the stored state is returned unchanged.
        if (params.containsKey("QCSLegalAgreementMD5Key") && params.containsKey("QCSHasSignatureLegalAgreementKey")) {
            agreementLegal.saveState(params);
            callback.a(null);
        } else {
            callback.a(agreementLegal.getState());
        }
    }

    private void applyPermissions(Map params, e<Map<String, Object>> callback) {
        // If any of these checks fails, the method returns without a reply.
        if (permissionApi == null || params == null || !params.containsKey("permissionList")) return;
        List<String> typeList = (List<String>) params.get("permissionList");
        // The same force rule as commonApplyPermissions applies: only 1 means forced.
        int force = (int) params.get("force");
        boolean isForce = force == 1;
        permissionApi.requestPermissions(typeList, isForce, new PermissionResultListener() {
            @Override
            public void onPermissionResult(Map<String, Object> result) {
                callback.a(result);
            }
        });
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public List<String> b() {
        List<String> list = new ArrayList<String>();
        list.add("applyPermissions");
        list.add("cacheLegalValue");
        list.add("commonApplyPermissions");
        list.add("checkPermissions");
        // The order here does not matter, but each name must appear in the switch in a.
        return list;
    }

    public static void register() {
        PluginManager.getInstance().addListener(new PermissionHandler());
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object o) {

    }
}
