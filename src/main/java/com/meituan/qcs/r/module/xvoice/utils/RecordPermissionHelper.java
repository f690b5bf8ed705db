/*
 * Static helpers for the RECORD_AUDIO permission. Two methods show the same settings prompt
 * through PermissionDialogHelper, built from the same four strings: hint, title, confirm and
 * cancel. One passes resource ids, and the other resolves them through the activity first and
 * passes plain text. Both do nothing for a null or finishing activity, so the callback is not
 * invoked in that case. The third method only checks whether the permission is currently granted.
 */
package com.meituan.qcs.r.module.xvoice.utils;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.qcs.r.module.permissions.PermissionChecker;
import com.meituan.qcs.r.module.toolkit.PermissionDialogHelper;
import com.meituan.qcs.rider.module.xvoice.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecordPermissionHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showRecordPermissionDialog(FragmentActivity activity, PermissionDialogHelper.PermissionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, callback}, null, changeQuickRedirect, true, "d667e45fc7978bb330ae928c59bb3f11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, null, changeQuickRedirect, true, "d667e45fc7978bb330ae928c59bb3f11");
            return;
        }
        // A finishing activity cannot reliably host a dialog, so the prompt is skipped rather than
        // shown on a dying screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PermissionDialogHelper helper = new PermissionDialogHelper(activity, Manifest.permission.RECORD_AUDIO);
        // Resource ids are passed through unchanged, and PermissionDialogHelper resolves them.
        helper.showDialogRes(R.string.xvoice_setting_record_permission_hint, R.string.xvoice_setting_title, R.string.xvoice_setting_ok, R.string.xvoice_setting_cancel, callback);
    }

    public static void showRecordPermissionDialogText(FragmentActivity activity, PermissionDialogHelper.PermissionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, callback}, null, changeQuickRedirect, true, "89807dc8c162702212ed001167192640", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, null, changeQuickRedirect, true, "89807dc8c162702212ed001167192640");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PermissionDialogHelper helper = new PermissionDialogHelper(activity, Manifest.permission.RECORD_AUDIO);
        // The strings are resolved here with activity.getString, so the text comes from this
        // activity's resources and locale before showDialog sees it.
        helper.showDialog(activity.getString(R.string.xvoice_setting_record_permission_hint), activity.getString(R.string.xvoice_setting_title), activity.getString(R.string.xvoice_setting_ok), activity.getString(R.string.xvoice_setting_cancel), callback);
    }

    public static boolean hasRecordPermission(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e23ff33411118f2c7eb567af060e6753", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e23ff33411118f2c7eb567af060e6753");
        }
        // The check needs no activity, so any Context works, including from a service.
        return PermissionChecker.hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

}
