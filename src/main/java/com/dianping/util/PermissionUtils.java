/*
 * Reports whether the app currently holds a runtime permission by combining the grant check with
 * the matching app-op mode. hasPermission validates its input and checks the grant, and only when
 * the permission is granted does it call hasAppOpPermission, so both checks must pass for a true
 * result. Each method first defers to the patchRedirect hook when a patch is installed.
 */
package com.dianping.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionUtils {
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = "PermissionUtils";

    public static boolean hasPermission(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4dd8f0f790efc0c312c64c91586006f8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4dd8f0f790efc0c312c64c91586006f8")).booleanValue();
        } else if (context == null || TextUtils.isEmpty(str)) {
            DebugLogger.debug(logTag, "runtime permission check params error");
            return false;
        } else {
            int i = 0;
            try {
                // 0 is PERMISSION_GRANTED; the platform returns -1 when the permission is denied.
                i = ContextCompat.checkSelfPermission(context, str);
            } catch (Exception unused) {
                // If the check throws, the value stays 0 below M and counts as granted; on M and
                // later it becomes -1 and counts as denied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    i = -1;
                }
            }
            if (i == 0) {
                z = true;
            }
            return z ? hasAppOpPermission(context, str) : z;
        }
    }

    private static boolean hasAppOpPermission(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "145b82c638c8a771fc3de5a1a5c32ee7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "145b82c638c8a771fc3de5a1a5c32ee7")).booleanValue();
        }
        // Below M this method adds no app-op check, so the grant found by hasPermission stands.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            String permissionToOp = AppOpsManager.permissionToOp(str);
            // A permission with no associated app-op has nothing more to check and passes.
            if (permissionToOp == null) {
                return true;
            }
            if (appOpsManager.checkOpNoThrow(permissionToOp, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                z = true;
            }
            return z;
        } catch (Throwable unused) {
            return true;
        }
    }
}
