/*
 * Shows or dismisses a dialog while swallowing any exception from the call; showDialog reports
 * whether show() completed and does nothing when the activity is finishing or the dialog is null.
 */
package com.meituan.qcs.r.module.toolkit;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;

/**
 * Dialog工具类
 */
public class DialogUtils {
    public static boolean showDialog(Dialog dialog, @NonNull Activity activity) {
        if (!activity.isFinishing() && dialog != null) {
            try {
                dialog.show();
                return true;
            } catch (Exception e) {
                // don't care.
            }
        }
        return false;
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // don't care.
            }
        }
    }
}
