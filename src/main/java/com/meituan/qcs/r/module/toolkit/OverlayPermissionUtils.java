/*
 * Checks and requests the permission to draw over other apps. Both isOverlayPermissionGranted
 * overloads return false for null input, true below KitKat, and otherwise call
 * checkOverlayPermission with op id 24. That method queries a manufacturer-specific content
 * provider on devices matched by isVivoDevice and calls AppOpsManager.checkOp through reflection
 * on all others. openOverlaySettings sends the user to a settings screen on API 23 and above,
 * tagged with REQUEST_CODE so the calling activity can recognize the result.
 */
package com.meituan.qcs.r.module.toolkit;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 检查是不是有悬浮窗权限.
 */
public class OverlayPermissionUtils {
    public static final String TAG = "FloatWindowPermission";
    /**
     * Request code passed to startActivityForResult in openOverlaySettings; the activity's
     * onActivityResult receives this value when the settings screen returns.
     */
    private static final int REQUEST_CODE = 199;

    /**
     * 检查是不是有悬浮窗权限.
     * <p>
     * Android 4.4以下直接返回true; Android 9.0及以下的Vivo设备特殊处理, 其他用AppOps检查.
     *
     * @param context Context
     * @return true:用户显式允许APP使用悬浮窗; false:用户显式拒绝或者没有进行过显示授权.
     */
    public static boolean isOverlayPermissionGranted(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOverlayPermission(context, 24);
        }
        return true;
    }

    /**
     * 检查是不是有悬浮窗权限.
     * <p>
     * Android 4.4以下直接返回true; Android 9.0及以下的Vivo设备特殊处理, 其他用AppOps检查.
     *
     * @param activity Activity context
     * @return true:用户显式允许APP使用悬浮窗; false:用户显式拒绝或者没有进行过显示授权.
     */
    public static boolean isOverlayPermissionGranted(Activity activity) {
        // Same logic as the Context overload; an Activity is itself a Context.
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOverlayPermission(activity, 24);
        }
        return true;
    }

    private static boolean checkOverlayPermission(Context context, int appOpsPermissionId) {
        // An empty manufacturer string counts as not granted before either check runs.
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return false;
        }
        if (isVivoDevice()) {
            return checkVivoPermission(context);
        } else {
            return checkAppOpsPermission(context, appOpsPermissionId);
        }
    }

    public static void openOverlaySettings(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Below API 23 nothing is launched. Matched devices get the app-details screen, others
            // the overlay-permission screen for this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent;
                if (isVivoDevice()) {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                } else {
                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                }
                // Any exception here, such as no activity handling the intent, is swallowed by the
                // catch below.
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (Exception e) {
            // Ignore.
        }
    }

    /**
     * 通过反射调用AppOpsManager.checkOp检查权限
     *
     * @param context 上下文
     * @param op      操作ID， 此处传递AppOpsManager.OP_SYSTEM_ALERT_WINDOW
     * @return 是否具有权限
     */
    private static boolean checkAppOpsPermission(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp with an int op is looked up by reflection; a missing method, an access
                // failure or a null manager lands in the catch and reports false.
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int result = (int) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                // Only MODE_ALLOWED counts as granted; any other returned mode gives false.
                return AppOpsManager.MODE_ALLOWED == result;
            } catch (Exception ignore) {
                // Ignore.
            }
        }
        return false;
    }

    /**
     * 判断是否是Android 9.0及以下的Vivo设备
     */
    private static boolean isVivoDevice() {
        String manufacturer = Build.MANUFACTURER;
        // Applies only up to API 28 (P), and compares the manufacturer case-insensitively.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && "vivo".equalsIgnoreCase(manufacturer);
    }

    /**
     * Vivo的设备上,APP的悬浮权限通过以下查询获取 :
     * currentmode Mode = ContentResolver.query( Uri.parse("content://com.vivo.permissionmanager.
     * provider.permission/float_window_apps"), null,"pkgname = ?", new String[]{PKG}, null);
     *
     * @param context Context
     * @return 如果有权限；则:true 否则 false
     */
    private static boolean checkVivoPermission(Context context) {
        String pkgName = context.getPackageName();
        String uri = "content://com.vivo.permissionmanager.provider.permission/float_window_apps";
        String[] selectionArgs = new String[]{pkgName};
        Uri uriInfo = Uri.parse(uri);
        // Stays -1 when the query returns no row, which then reads as not granted.
        int currentMode = -1;
        try {
            Cursor cursor = context.getContentResolver().query(uriInfo, null, "pkgname = ?",
                    selectionArgs, null);
            // A null cursor means the provider could not be queried, reported as not granted.
            if (cursor == null) {
                return false;
            }
            try {
                if (cursor.moveToFirst()) {
                    currentMode = cursor.getInt(cursor.getColumnIndex("currentmode"));
                }
            } finally {
                // Closed in finally so the cursor is released even if reading the column throws.
                cursor.close();
            }
            // Only a currentmode of 0 counts as granted; any other value, or any exception during
            // the query, gives false.
            if (currentMode != 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
