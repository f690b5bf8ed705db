/*
 * Serves the "permissionAccess" request, which checks or requests a list of permissions through
 * PermissionProcessor and returns the list of status maps it produces. handlePermissionAccess
 * reads "permissions" and the "readonly" flag from the body and creates a new PermissionProcessor.
 * It then calls checkPermissions or applyPermissions with a callback that forwards the resolved
 * list to the reply observer. The list reply is sent from inside that callback, not from
 * handlePermissionAccess itself.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.utils.PermissionProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * 申请权限和获取权限状态
 *
 */
public class PermissionAccessChannel implements c_2<List<Map<String, Object>>> {

    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = "Flutter-MethodChannel-PermissionAccess";

    public PermissionAccessChannel() {
    }

    /**
     * Each call passes a fresh instance to PluginManager.addListener.
     */
    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "b78864675c02bedec5dd455643a54c71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "b78864675c02bedec5dd455643a54c71");
        } else {
            PluginManager.getInstance().addListener(new PermissionAccessChannel());
        }

    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object data) {
    }

    // 服务名
    @Override
    public String c() {
        return "QcsrService";
    }

    // 处理的方法名列表
    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8be7c915effbc5020702cb6628a432ea", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8be7c915effbc5020702cb6628a432ea");
        } else {
            List<String> methodNames = new ArrayList();
            methodNames.add("permissionAccess");
            return methodNames;
        }
    }

    @Override
    public boolean a(final String methodName, Map reqBody, final e<List<Map<String, Object>>> replyObserver) {
        if (PatchProxy.isSupport(new Object[]{methodName, reqBody, replyObserver}, this, quickRedirect, false, "c2c6450472ec174341476e8c47fd951c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{methodName, reqBody, replyObserver}, this, quickRedirect, false, "c2c6450472ec174341476e8c47fd951c");
        }
        byte methodIndex = -1;
        switch(methodName.hashCode()) {
            case 397709331:
                if (methodName.equals("permissionAccess")) {
                    methodIndex = 0;
                }
            default:
                switch(methodIndex) {
                    case 0:
                        this.handlePermissionAccess(reqBody, replyObserver);
                    default:
                        return true;
                }
        }
    }

    private void handlePermissionAccess(Map reqBody, final e<List<Map<String, Object>>> replyObserver) {
        if (PatchProxy.isSupport(new Object[]{reqBody, replyObserver}, this, quickRedirect, false, "3c9fafc9a752e3abb92a92ee6cb18bd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqBody, replyObserver}, this, quickRedirect, false, "3c9fafc9a752e3abb92a92ee6cb18bd1");
        } else if (reqBody != null && reqBody.containsKey("permissions")) {
            List<String> permissions = (List) reqBody.get("permissions");
            // Only a Boolean true makes the call readonly. A missing key, false, or a non-Boolean
            // such as the string "true" all lead to applyPermissions.
            boolean readonly = Boolean.TRUE.equals(reqBody.get("readonly"));
            PermissionProcessor permissionProcessor = new PermissionProcessor();
            if (readonly) {
                // With readonly set, checkPermissions is used, and its callback forwards the
                // status list unchanged.
                permissionProcessor.checkPermissions(permissions, new PermissionProcessor.PermissionCallback() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onPermissionsResolved(List<Map<String, Object>> permissionStatusMapList) {
                        if (PatchProxy.isSupport(new Object[]{permissionStatusMapList}, this, quickRedirect, false, "f7f7e0e2023d9ac9f891e6a60d9c9d81", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{permissionStatusMapList}, this, quickRedirect, false, "f7f7e0e2023d9ac9f891e6a60d9c9d81");
                        } else {
                            replyObserver.a(permissionStatusMapList);
                        }
                    }
                });
            } else {
                // Otherwise applyPermissions is called with the same kind of forwarding callback,
                // so both modes reply with the same list type.
                permissionProcessor.applyPermissions(permissions, new PermissionProcessor.PermissionCallback() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onPermissionsResolved(List<Map<String, Object>> permissionStatusMapList) {
                        if (PatchProxy.isSupport(new Object[]{permissionStatusMapList}, this, quickRedirect, false, "e62a2e0b18bc5b854c19ea6e9a077e47", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{permissionStatusMapList}, this, quickRedirect, false, "e62a2e0b18bc5b854c19ea6e9a077e47");
                        } else {
                            replyObserver.a(permissionStatusMapList);
                        }
                    }
                });
            }

        } else {
            // When the body is null or has no "permissions" key, the observer's no-argument a() is
            // called in place of a list reply.
            replyObserver.a();
        }
    }
}
