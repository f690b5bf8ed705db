package com.meituan.qcs.r.module.homepage.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.ApiCommonWindow;
import com.meituan.qcs.r.bean.user.ApiErrorButton;
import com.meituan.qcs.r.module.knb.api.IWebViewService;

/**
 * The server's common window as a plain alert: its title and content, and a button for each
 * button the server sent; a button with a url opens it in the web container, and every button
 * closes the window. The caller may still replace a button before creating the dialog.
 */
public final class CommonWindowDialogs {

    private CommonWindowDialogs() {
    }

    /** Null when the activity is gone or finishing, or there is no window. */
    public static AlertDialog.Builder createBuilder(Activity activity, ApiCommonWindow window) {
        if (activity == null || activity.isFinishing() || window == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(window.title)
                .setMessage(window.content);
        if (window.confirmButton != null) {
            builder.setPositiveButton(window.confirmButton.message, (dialog, which) -> onButton(activity, window.confirmButton, dialog));
        }
        if (window.cancelButton != null) {
            builder.setNegativeButton(window.cancelButton.message, (dialog, which) -> onButton(activity, window.cancelButton, dialog));
        }
        return builder;
    }

    private static void onButton(Activity activity, ApiErrorButton button, DialogInterface dialog) {
        IWebViewService service = ServiceLocator.getDefaultService(IWebViewService.class);
        if (service != null && !TextUtils.isEmpty(button.url)) {
            service.openUrl(activity, button.url);
        }
        dialog.dismiss();
    }
}
