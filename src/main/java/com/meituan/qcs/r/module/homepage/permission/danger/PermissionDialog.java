/*
 * Builds a dialog that tells the user which permissions are missing; its positive button opens the
 * app's details settings through IntentUtils. The message is a fixed lead-in string, then each
 * missing permission's label from PermissionChecker separated by slashes, then a fixed suffix. It
 * is assembled in one static buffer that is reused on every call.
 */
package com.meituan.qcs.r.module.homepage.permission.danger;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.toolkit.IntentUtils;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PermissionDialog {
    public static ChangeQuickRedirect quickRedirect;
    // Shared buffer, cleared before each message is built
    private static StringBuilder messageBuilder = new StringBuilder();

    /**
     * lostPermission may be modified: fine location is removed from it when coarse location is
     * also present. The dialog is created here but not shown.
     */
    public static Dialog createPermissionDialog(final Activity activity, List<String> lostPermission) {
        Object[] args = new Object[]{activity, lostPermission};
        if (PatchProxy.isSupport(args, null, quickRedirect, true, "287f98608529e7c2bcde5318aa0d4584", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(args, null, quickRedirect, true, "287f98608529e7c2bcde5318aa0d4584");
        }


        TextContentView contentView = new TextContentView(activity);
        contentView.setContentDetail(buildMessage(activity, lostPermission));
        Dialog dialog = new QcsDialog.Builder(activity, R.string.workbench_permission_dialog_title)
                .setCustomViewObject(contentView)
                .setNegativeTextRes(R.string.workbench_cancel_permission)
                .setPositiveTextRes(R.string.workbench_open_permission)
                .setButtonClickListener(new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int dialogButton) {
                        Object[] args = new Object[]{dialog, new Integer(dialogButton)};
                        if (PatchProxy.isSupport(args, this, quickRedirect, false, "cd693b9b4a9910cc4dda4219fcb00604", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, quickRedirect, false, "cd693b9b4a9910cc4dda4219fcb00604");
                            return;
                        }

                        // Only the positive button does anything; the negative button has no
                        // action here.
                        if (dialogButton == DialogInterface.BUTTON_POSITIVE) {
                            IntentUtils.openAppDetailsOrFallback(activity);
                        }
                    }
                })
                .create();
        return dialog;
    }

    /**
     * Example: [FINE, COARSE, CAMERA] becomes [COARSE, CAMERA] after dedupe. The buffer then holds
     * the lead-in, the coarse label, a slash, the camera label and a slash; the last slash is
     * deleted and the suffix is appended.
     */
    private static String buildMessage(Context context, List<String> lostPermision) {
        Object[] args = new Object[]{context, lostPermision};
        if (PatchProxy.isSupport(args, null, quickRedirect, true, "d1c61e2ae5468e3045256010dc8e4ddc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, quickRedirect, true, "d1c61e2ae5468e3045256010dc8e4ddc");
        }


        int len = messageBuilder.length();

        // Changes the caller's list in place, so that list must support remove.
        dedupeLocationPermissions(lostPermision);
        if (len > 0) {
            messageBuilder.delete(0, len);
        }

        messageBuilder.append(context.getResources().getString(R.string.home_page_workbench_message_no_permission));
        for (String permission : lostPermision) {
            messageBuilder.append(PermissionChecker.getInstance().getPermissionLabel(permission)).append("/");
        }
        // Removes the slash left after the last label.
        messageBuilder.deleteCharAt(messageBuilder.length() - 1);
        messageBuilder.append("的权限。");

        return messageBuilder.toString();
    }

    /**
     * getPermissionLabel gives fine location an empty label. Dropping fine location when coarse is
     * also listed therefore avoids an empty entry, and the single location label comes from
     * coarse. remove(Object) removes only the first match.
     */
    private static void dedupeLocationPermissions(List<String> list) {
        Object[] args = new Object[]{list};
        if (PatchProxy.isSupport(args, null, quickRedirect, true, "6881afc4db694a64b4809e5a620cf916", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, quickRedirect, true, "6881afc4db694a64b4809e5a620cf916");
            return;
        }

        if ((list.contains(Manifest.permission.ACCESS_FINE_LOCATION) && list.contains(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            list.remove(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }
}
