/*
 * Builds a dialog from a server-described ApiCommonWindow, with its title, content text and
 * optional confirm and cancel labels. Every button click goes to handleDialogClick, which opens
 * that button's URL through the located web view service when there is one, then dismisses the
 * dialog. A builder is returned rather than a shown dialog, so the caller creates and shows it.
 */
package com.meituan.qcs.r.module.homepage.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.ApiCommonWindow;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonWindowDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static QcsDialog.Builder createDialog(Activity activity, ApiCommonWindow data) {
        if (PatchProxy.isSupport(new Object[]{activity, data}, null, changeQuickRedirect, true, "8c349590618d4c93cb59ce546939e2b5", 4611686018427387904L)) {
            return (QcsDialog.Builder) PatchProxy.accessDispatch(new Object[]{activity, data}, null, changeQuickRedirect, true, "8c349590618d4c93cb59ce546939e2b5");
        }
        // Returns null instead of a builder when there is no data or the activity is missing or
        // finishing, so callers must null-check the result.
        if (activity == null || activity.isFinishing() || data == null) {
            return null;
        }
        // Looked up once here and captured by the click listener. handleDialogClick copes with a
        // null result.
        IWebViewService service = ServiceLocator.getDefaultService(IWebViewService.class);

        TextContentView contentView = new TextContentView(activity);
        contentView.setContentDetail(data.content);

        QcsDialog.Builder builder = new QcsDialog.Builder(activity, data.title)
                .setCustomViewObject(contentView);

        // A missing button object leaves that button's text unset.
        if (data.confirmButton != null) {
            builder.setPositiveText(data.confirmButton.message);
        }
        if (data.cancelButton != null) {
            builder.setNegativeText(data.cancelButton.message);
        }

        builder.setButtonClickListener((dialog, which) ->
                handleDialogClick(service, data, activity, dialog, which));

        return builder;
    }

    private static void handleDialogClick(IWebViewService service, ApiCommonWindow data, Activity activity, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{service, data, activity, dialog, new Integer(which)}, null, changeQuickRedirect, true, "f335b5c56af5da002de8df831058eadf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{service, data, activity, dialog, new Integer(which)}, null, changeQuickRedirect, true, "f335b5c56af5da002de8df831058eadf");
            return;
        }
        // With no web view service the click only closes the dialog.
        if (service == null) {
            dialog.dismiss();
            return;
        }
        // A button opens a page only if its config exists and has a non-empty URL. Any other
        // click, including one on a button without a URL, only dismisses.
        if (which == DialogInterface.BUTTON_POSITIVE && data.confirmButton != null
                && !TextUtils.isEmpty(data.confirmButton.url)) {
            service.openUrl(activity, data.confirmButton.url);
        } else if (which == DialogInterface.BUTTON_NEGATIVE && data.cancelButton != null &&
                !TextUtils.isEmpty(data.cancelButton.url)) {
            service.openUrl(activity, data.cancelButton.url);
        }
        // Reached on every path that has a service, after any openUrl call.
        dialog.dismiss();
    }

}
