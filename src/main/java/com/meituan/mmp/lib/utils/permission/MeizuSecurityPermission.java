/*
 * Tries to open the device's security screen for this app's package through an action intent. If
 * launching throws, it falls back to PermissionSettingsOpener with the given appId.
 */
package com.meituan.mmp.lib.utils.permission;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MeizuSecurityPermission extends PermissionBase {
    public static ChangeQuickRedirect quickRedirect;

    public static void openSecuritySettings(Context context, String appId) {
        // A patch dispatched through PatchProxy replaces the whole method body.
        if (PatchProxy.isSupport(new Object[]{context, appId}, null, quickRedirect, true, "6ddecb7275960c2928a2ef61a64ab021", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, appId}, null, quickRedirect, true, "6ddecb7275960c2928a2ef61a64ab021");
            return;
        }
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        // NEW_TASK lets the launch work even when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            PermissionSettingsOpener.openPermissionSettings(context, appId);
        }
    }
}
