package com.meituan.android.privacy.interfaces.monitor;

/** Told of every permission result that passes a guard. */
public interface PermissionMonitorCallback {
    void onPermissionResult(String permission, int result);
}
