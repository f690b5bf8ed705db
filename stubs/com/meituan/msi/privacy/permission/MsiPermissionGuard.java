package com.meituan.msi.privacy.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the MSI privacy guard (shrunk name a): whether the app holds a permission for the
 * named privacy scene; the scene's own policy is not here, only the system's grant is checked.
 */
public final class MsiPermissionGuard {

    private MsiPermissionGuard() {
    }

    public static boolean a(Context context, String scene, String permission) {
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
