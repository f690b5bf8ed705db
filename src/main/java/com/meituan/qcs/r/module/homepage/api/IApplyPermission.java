/*
 * Contract for requesting and checking permissions by id. Results are delivered through
 * PermissionResultListener, and onResume, onPause and onDestroy are lifecycle hooks.
 */
package com.meituan.qcs.r.module.homepage.api;

import com.meituan.qcs.r.module.homepage.api.listener.PermissionResultListener;

import java.util.List;

//申请权限功能暴露出去
public interface IApplyPermission {
    void requestPermissions(List<String> permissionList, boolean requestInHomepage, PermissionResultListener listener);
    boolean isPermissionPending();
    int getPermissionStatus(String permissionId);
    boolean hasPermissions(List<String> permissionIdList);
    void onResume();
    void onPause();
    void onDestroy();
}
