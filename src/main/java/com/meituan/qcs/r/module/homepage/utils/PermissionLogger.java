/*
 * Writes a permission-related trace line through Logger, with the permission name appended to a
 * fixed prefix as the tag.
 */
package com.meituan.qcs.r.module.homepage.utils;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionLogger {
    private static final String TAG = "Permission_Utils_";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logPermission(String permission, String input) {
        if (PatchProxy.isSupport(new Object[]{permission, input}, null, changeQuickRedirect, true, "6f274ff718928a79023ccda2cb955b81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{permission, input}, null, changeQuickRedirect, true, "6f274ff718928a79023ccda2cb955b81");
            return;
        }
        // For example, permission "CAMERA" with input "granted" traces "granted" under tag
        // "Permission_Utils_CAMERA". A null permission gives the tag suffix "null".
        Logger.trace(TAG + permission, input);
    }

}
