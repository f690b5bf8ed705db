/*
 * Reports a permission as granted only when the privacy guard returns a positive result; a missing
 * guard or any exception yields false, and exceptions are logged.
 */
package com.meituan.rtmp.base.util;

import android.content.Context;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.rtmp.base.report.XVoiceLogger;

public final class PermissionChecker {

    public static boolean checkPermission(Context context, String permission) {
        boolean flag = false;
        try {
            IPermissionGuard guard = Privacy.createPermissionGuard();
            // The channel name comes from AppContext, so init should run first or null is passed.
            int result = guard != null ? guard.checkPermission(context, permission, AppContext.getChannelName()) : 0;
            flag = (result > 0);
        } catch (Exception e) {
            XVoiceLogger.logAudioInfo("check_permission_error : " + permission + "; exception : " + e.getMessage());
        }
        return flag;
    }
}
