/*
 * Builds a permission guard by passing a permission callback and a monitor callback straight to
 * the BasePermissionGuard constructor; the class adds no logic of its own beyond declaring itself
 * a MainThreadPermissionCallback.
 */
package com.meituan.android.privacy.impl.permission;

import com.meituan.android.privacy.interfaces.MainThreadPermissionCallback;
import com.meituan.android.privacy.interfaces.PermissionCallback;
import com.meituan.android.privacy.interfaces.monitor.PermissionMonitorCallback;
import com.meituan.robust.ChangeQuickRedirect;

public class PermissionGuardImpl extends BasePermissionGuard implements MainThreadPermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PermissionGuardImpl(PermissionCallback permissionCallback, PermissionMonitorCallback permissionMonitorCallback) {
        super(permissionCallback, permissionMonitorCallback);
    }
}
