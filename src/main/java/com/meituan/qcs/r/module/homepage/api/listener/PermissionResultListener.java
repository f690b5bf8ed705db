/*
 * Callback that receives a map from permission name to result value.
 */
package com.meituan.qcs.r.module.homepage.api.listener;

import java.util.Map;

/**
 * 请求权限的结果监听器
 */
public interface PermissionResultListener {

  void onPermissionResult(Map<String, Object> permissionMap);

}
