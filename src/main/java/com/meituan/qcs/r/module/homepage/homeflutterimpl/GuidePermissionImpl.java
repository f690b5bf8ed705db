/*
 * Decides whether to show two permission-guide prompts, one for the overlay (float window) and one
 * for starting from the background, and records when each has been shown. A prompt qualifies only
 * when the device passes its ROM and SDK check, the permission is not yet granted, and the app
 * version stored for that prompt in the "permission_guide" store differs from the current version
 * name. Each write method stores the current version name, so after a write the same prompt is not
 * offered again until the app version changes. resetPermissionState blanks both records, and open
 * sends the user to the app's settings page.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.qcs.r.module.homepage.api.IGuidePermission;
import com.meituan.qcs.r.module.homepage.utils.PermissionLogger;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.BackgroundStartPermission;
import com.meituan.qcs.r.module.toolkit.IntentUtils;
import com.meituan.qcs.r.module.toolkit.OverlayPermissionUtils;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.monitoring;

public class GuidePermissionImpl implements IGuidePermission {

    private static final String logTag = "GuidePermissionImpl";

    /**
     * Separate preference store holding the version name at which each prompt was last recorded.
     */
    private static final String permissionSpName = "permission_guide";
    private static final String floatWindowVersionKey = "permission_app_version_floatwindow";
    private static final String backgroundDialogVersionKey = "permission_app_version_background_dialog";


    @Override
    public boolean canShowFloatDialog() {

        if (!isFloatWindowSupported()) {
            PermissionLogger.logPermission(logTag, "readFloatDialogCanShow: can not show Float");
            return false;
        }

        // Granted overlay permission needs no prompt, whatever the stored version is.
        if (OverlayPermissionUtils.isOverlayPermissionGranted(AppContext.getContext())) {
            PermissionLogger.logPermission(logTag, "readFloatDialogCanShow: already has permission");
            return false;
        }


        String versionName = PackageUtils.getVersionName();
        String spVersion = PreferenceStore.getInstance(permissionSpName).getString(floatWindowVersionKey,"");

        PermissionLogger.logPermission(logTag, "versionName:" + versionName + ",spVersion:" + spVersion);

        // Stored "5.1.0" against current "5.2.0" gives true, equal names give false, and no record
        // ("") against any non-empty current name gives true.
        if(!TextUtils.equals(versionName,spVersion)){
            return true;
        }

        return false;
    }

    @Override
    public void writeFloatDialogShown() {
        PermissionLogger.logPermission(logTag, "writeFloatDialogCanShow versionName:" + PackageUtils.getVersionName());
        // Sets the record checked by canShowFloatDialog, which then returns false for this
        // version.
        PreferenceStore.getInstance(permissionSpName).putString(floatWindowVersionKey,PackageUtils.getVersionName());
    }

    @Override
    public void writeBackgroundDialogShown() {
        PermissionLogger.logPermission(logTag, "writeBackGroundDialogCanShow versionName:" + PackageUtils.getVersionName());
        // Sets the record checked by canShowBackgroundDialog, which then returns false for this
        // version.
        PreferenceStore.getInstance(permissionSpName).putString(backgroundDialogVersionKey,PackageUtils.getVersionName());
    }

    @Override
    public boolean canShowBackgroundDialog() {

        if (!isBackgroundDialogSupported()) {
            PermissionLogger.logPermission(logTag, "readBackGroundDialogCanShow not show");
            return false;
        }

        // Granted background-start permission needs no prompt.
        if (BackgroundStartPermission.isGranted(AppContext.getContext())) {
            PermissionLogger.logPermission(logTag, "readBackGroundDialogCanShow alreadyHasPermission");
            return false;
        }

        String versionName = PackageUtils.getVersionName();
        String spVersionName = PreferenceStore.getInstance(permissionSpName).getString(backgroundDialogVersionKey, "");
        PermissionLogger.logPermission(logTag, "readBackGroundDialogCanShow versionName:" + versionName + ",spVersionName:" + spVersionName);

        // Same version comparison as for the float prompt, but against its own record, so the two
        // prompts are tracked separately.
        if (!TextUtils.equals(versionName, spVersionName)) {
            return true;
        }

        return false;
    }

    @Override
    public void resetPermissionState() {
        // An empty record reads as a missing one: both prompts may show again.
        PreferenceStore.getInstance(permissionSpName).putString(floatWindowVersionKey, "");
        PreferenceStore.getInstance(permissionSpName).putString(backgroundDialogVersionKey, "");
    }

    /**
     * The background start is switched on this app's page of the system settings.
     */
    @Override
    public void open() {
        IntentUtils.openAppDetailsOrFallback(AppContext.getContext());
    }

    /**
     * 非受限机型且 android10 以上时，支持弹出悬浮窗提示框
     */
    private boolean isFloatWindowSupported() {
        // A restricted ROM is excluded even on Android 10 or later.
        if(monitoring.isRestrictedRom())
            return false;

        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 特定机型且 android 8.0 以上时，支持后台权限提示框
     */
    private boolean isBackgroundDialogSupported(){
        // Needs both conditions: the ROM is restricted or background-limited, and the API level is
        // O (26) or higher. For example, a background-limited ROM on Android 7 gives false.
        return (monitoring.isRestrictedRom() || monitoring.isBackgroundLimitedRom()) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }
}
