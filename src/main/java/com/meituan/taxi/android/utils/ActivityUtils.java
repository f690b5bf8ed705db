package com.meituan.taxi.android.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Dialog helpers for the older screens.
 */
public final class ActivityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ChangeQuickRedirect patchRedirect;

    private ActivityUtils() {
    }

    /**
     * A spinner dialog with no message; the back key and a touch outside do not close it.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        return createProgressDialog(context, null);
    }

    /**
     * A spinner dialog showing message; the back key and a touch outside do not close it.
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (message != null) {
            dialog.setMessage(message);
        }
        return dialog;
    }
}
