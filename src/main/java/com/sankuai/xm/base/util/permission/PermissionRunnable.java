package com.sankuai.xm.base.util.permission;

import java.util.List;

/**
 * A task that runs with the permissions still denied, as the permission check hands them over.
 */
public abstract class PermissionRunnable implements Runnable {
    public List<String> deniedPermissions;

    public void setDeniedPermissions(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }
}
