package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.PermissionGuard;

/**
 * One permission id the app asks for (such as "Camera" or "Locate.continuous"), with the system
 * permissions that it stands for and whether a request for it was denied before.
 */
public class PermissionInfo extends PermissionComponent {
    public final String permissionId;
    private final String[] systemPermissions;
    private volatile boolean denied;

    public PermissionInfo(Context context, PermissionGuard guard, String permissionId, String[] systemPermissions) {
        super(context, guard);
        this.permissionId = permissionId;
        this.systemPermissions = systemPermissions;
    }

    /**
     * The system permissions that need a runtime grant, or null when none does (before API 23
     * every permission is granted at install).
     */
    @Nullable
    public String[] getConfig() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || systemPermissions == null || systemPermissions.length == 0) {
            return null;
        }
        return systemPermissions;
    }

    /**
     * Whether the system grants this permission: any one of its system permissions is enough
     * unless all are required.
     */
    public boolean isGranted(boolean requireAll) {
        String[] config = getConfig();
        if (config == null) {
            return true;
        }
        Context checkContext = guard.getContext(null) != null ? guard.getContext(null) : context;
        boolean any = false;
        for (String permission : config) {
            boolean granted = guard.getSys().isGranted(checkContext, permission);
            if (granted) {
                any = true;
            } else if (requireAll) {
                return false;
            }
        }
        return any;
    }

    public boolean hasBeenDenied() {
        return denied;
    }

    /** Records the outcome of a request: a grant clears an earlier denial. */
    public void onRequestResult(boolean granted) {
        denied = !granted;
    }
}
