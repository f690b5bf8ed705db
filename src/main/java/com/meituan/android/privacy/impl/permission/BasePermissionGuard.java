/*
 * Decorates a PermissionCallback: the constructor takes both callbacks, either may be null, and
 * onResult passes the same permission and result to each one that is set.
 */
package com.meituan.android.privacy.impl.permission;

import com.meituan.android.privacy.interfaces.PermissionCallback;
import com.meituan.android.privacy.interfaces.monitor.PermissionMonitorCallback;

/**
 * Wraps a caller's permission callback: each result goes to the monitor first, then to the caller.
 */
public class BasePermissionGuard implements PermissionCallback {
    private final PermissionCallback permissionCallback;
    private final PermissionMonitorCallback permissionMonitorCallback;

    public BasePermissionGuard(PermissionCallback permissionCallback, PermissionMonitorCallback permissionMonitorCallback) {
        this.permissionCallback = permissionCallback;
        this.permissionMonitorCallback = permissionMonitorCallback;
    }

    @Override
    public void onResult(String permission, int result) {
        // The monitor goes first, so it sees the result even if the caller's callback then throws.
        if (permissionMonitorCallback != null) {
            permissionMonitorCallback.onPermissionResult(permission, result);
        }
        if (permissionCallback != null) {
            permissionCallback.onResult(permission, result);
        }
    }
}
