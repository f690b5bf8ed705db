/*
 * Turns the window description in an API error response into user feedback on a host activity: a
 * dialog that is queued or shown at once, or a toast. showApiError first checks the activity, the
 * response and the previous dialog, then picks a dialog builder by help code. The dialog it builds
 * is kept in a field so a later call can tell it is still showing. Buttons on the device security
 * dialog go to onDeviceSecurityAction, where the positive button ends the app. Each method first
 * lets PatchProxy handle the call through the static redirector, and returns early if it does.
 */
package com.meituan.qcs.r.module.homepage.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.ApiCommonWindow;
import com.meituan.qcs.r.bean.user.ApiResponse;
import com.meituan.qcs.rider.module.base.ActivityUtils;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.utils.CommonWindowDialog;
import com.meituan.qcs.r.module.homepage.utils.DialogQueue;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.IllustrationView;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GeneralApiErrorDialog {
    /**
     * Static hook shared by all instances and checked at the start of every method.
     */
    public static ChangeQuickRedirect redirector;

    private static final String TAG = "GeneralApiErrorDialog";

    private Activity activity;

    private DialogQueue dialogQueue;

    /**
     * Last dialog built. A dialog that is queued but not yet on screen reports not showing, so it
     * does not block a new one.
     */
    private QcsDialog dialog;

    public GeneralApiErrorDialog(Activity activity, DialogQueue dialogQueue) {
        Object[] objArr = {activity, dialogQueue};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5c28ce48d1e87a15fe61453608fe1118", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5c28ce48d1e87a15fe61453608fe1118");
            return;
        }
        this.activity = activity;
        this.dialogQueue = dialogQueue;
    }

    /**
     * The help code only matters for type 1 windows. For example, type 1 with 3018 gives the
     * common window dialog, type 1 with 3000 gives nothing, and type 2 with any code shows content
     * as a toast.
     */
    public void showApiError(ApiResponse serviceResponse, int helpCode) {
        Object[] objArr = {serviceResponse, Integer.valueOf(helpCode)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ccc786eb4350aaeb02ed2511e646574", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ccc786eb4350aaeb02ed2511e646574");
        } else if (!ActivityUtils.isActivityDestroyed(this.activity) && serviceResponse != null && serviceResponse.window != null) {
            // New errors are dropped while the previous dialog is still visible, so repeated
            // failures do not stack dialogs.
            if (this.dialog == null || !this.dialog.isShowing()) {
                ApiCommonWindow apiCommonWindow = serviceResponse.window;
                try {
                    // type 1 shows a dialog, anything else only a toast
                    if (apiCommonWindow.type == 1) {
                        // 3018: generic API window, 3028: device security check
                        if (helpCode == 3018) {
                            this.dialog = CommonWindowDialog.createDialog(this.activity, apiCommonWindow).create();
                            // With a queue, the dialog and its tag are handed over instead of
                            // being shown here. Without a queue, it shows at once.
                            if (this.dialogQueue != null) {
                                this.dialogQueue.enqueue(this.dialog, DialogQueue.DialogTag.API_COMMON);
                            } else {
                                this.dialog.show();
                            }
                        } else if (helpCode == 3028) {
                            this.dialog = createDeviceSecurityDialog(apiCommonWindow);
                            if (this.dialogQueue != null) {
                                this.dialogQueue.enqueue(this.dialog, DialogQueue.DialogTag.DEVICE_SECURITY);
                            } else {
                                this.dialog.show();
                            }
                        }
                    } else {
                        ToastHelper.show(this.activity, apiCommonWindow.content);
                    }
                } catch (Exception e) {
                    // Any failure while building, queueing or showing is only logged, so a
                    // malformed window cannot crash the caller. The dialog field may still hold a
                    // dialog created before the failure.
                    Logger.error(TAG, e.getMessage());
                }
            }
        }
    }

    private QcsDialog createDeviceSecurityDialog(ApiCommonWindow apiCommonWindow) {
        Object[] objArr = {apiCommonWindow};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "be4af50e480b13c6838f6c4657c1beb6", 4611686018427387904L)) {
            return (QcsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "be4af50e480b13c6838f6c4657c1beb6");
        }
        IllustrationView illustrationView = new IllustrationView(this.activity);
        illustrationView.setIllustration(R.drawable.homepage_ic_device_security);
        // The window content goes in the illustration's detail text, and the title goes to the
        // builder.
        illustrationView.getIllustrationDetailView().setText(apiCommonWindow.content);
        QcsDialog.Builder builder = new QcsDialog.Builder(this.activity, apiCommonWindow.title).setCustomViewObject(illustrationView);
        // With no confirm button in the window, no positive text is set.
        if (apiCommonWindow.confirmButton != null) {
            builder.setPositiveText(apiCommonWindow.confirmButton.message);
        }
        builder.setButtonClickListener((dialog, which) -> onDeviceSecurityAction(dialog, which));
        return builder.create();
    }

    private void onDeviceSecurityAction(DialogInterface dialog, int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "46b3aef26e2b73211a114c0fd83b39de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "46b3aef26e2b73211a114c0fd83b39de");
            return;
        }
        // positive button: close the app after a failed device security check
        if (which == -1 && this.activity != null) {
            Logger.trace(TAG, "device security check failed");
            this.activity.finish();
            Process.killProcess(Process.myPid());
        }
        // For any other button, the dialog is only dismissed and the app keeps running.
        dialog.dismiss();
    }
}
