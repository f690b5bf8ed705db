/*
 * Turns a push message that carries an alert into a modal dialog on the top activity, and sends
 * each button tap to a web page and to push reporting. filter hands a PushDialog to the shared
 * priority queue. The provider builds the actual dialog only when the queue decides to show it, so
 * the activity is looked up then, not when the message arrives. The provider and the click
 * listener share one alert object, and the provider rewrites its button fields before the listener
 * reads them.
 */
package com.meituan.qcs.rider.module.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.qcs.commonpush.interfaces.DialogListener;
import com.meituan.qcs.commonpush.interfaces.MessageFilter;
import com.meituan.qcs.commonpush.model.CommonAlert;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.report.PushEventReporter;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.ActivityUtils;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlertPushHandler implements MessageFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looked up once in the constructor. It may be null, and then openWebView does nothing.
     */
    private IWebViewService webViewService;

    public AlertPushHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73bbca54b1c5ef2425e1158280edd7a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73bbca54b1c5ef2425e1158280edd7a9");
            return;
        }
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
    }

    /**
     * Static entry used by the anonymous listeners inside filter to reach the private openWebView
     * on this handler.
     */
    public static void launchWebView(AlertPushHandler handler, Activity activity, String url) {
        handler.openWebView(activity, url);
    }

    @Override // com.meituan.qcs.commonpush.interfaces.MessageFilter
    public int filter(CommonPushMessage message, DialogListener listener) {
        if (PatchProxy.isSupport(new Object[]{message, listener}, this, changeQuickRedirect, false, "5f181743a22101e0edba98313f281107", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{message, listener}, this, changeQuickRedirect, false, "5f181743a22101e0edba98313f281107")).intValue();
        }
        // A message without an alert payload is left alone and yields 0. A message with an alert
        // yields 1 below, even when the queue drops the dialog because a higher-ranked one is
        // present.
        if (message == null || message.extra == null || message.extra.commonAlert == null) {
            return 0;
        }
        CommonAlert commonAlert = message.extra.commonAlert;
        // The priority string goes to PushTask. Its version decides whether this dialog skips the
        // queue or competes with the dialogs already in it.
        new PushDialog(commonAlert.priority, new PushDialog.DialogProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.qcs.rider.module.push.PushDialog.DialogProvider
            public Dialog createDialog() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1dbcb5373b7e23fb94be1532b2f0f796", 4611686018427387904L)) {
                    return (Dialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1dbcb5373b7e23fb94be1532b2f0f796");
                }
                // Runs at show time, possibly long after filter returned. Returning null when the
                // top activity is destroyed makes PushDialog skip showing.
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (ActivityUtils.isActivityDestroyed(activity)) {
                    return null;
                }
                TextContentView contentView = new TextContentView(activity);
                contentView.setContentDetail(commonAlert.subTitle);
                // A lone left button is moved to the right side
                if (!TextUtils.isEmpty(commonAlert.leftBtnText) && TextUtils.isEmpty(commonAlert.rightBtnText)) {
                    // For a left text of "Got it" and an empty right text, the result is a right
                    // button "Got it" with the left URL and an empty left side. The shared alert
                    // is modified in place, so a later createDialog for the same message finds the
                    // move already done and the condition false.
                    commonAlert.rightBtnText = commonAlert.leftBtnText;
                    commonAlert.rightBtnJumpUrl = commonAlert.leftBtnJumpUrl;
                    commonAlert.leftBtnText = "";
                    commonAlert.leftBtnJumpUrl = "";
                }
                QcsDialog.Builder builder = new QcsDialog.Builder(activity, commonAlert.title).setCustomViewObject(contentView);
                // Each button is added only when its text is non-empty, so an alert with both
                // texts empty gets a dialog with no buttons.
                if (!TextUtils.isEmpty(commonAlert.leftBtnText)) {
                    builder.setNegativeText(commonAlert.leftBtnText);
                }
                if (!TextUtils.isEmpty(commonAlert.rightBtnText)) {
                    builder.setPositiveText(commonAlert.rightBtnText);
                }
                builder.setButtonClickListener(new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "ae850702dbbbfce296522298b682fa30", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "ae850702dbbbfce296522298b682fa30");
                            return;
                        }
                        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. The
                        // negative button maps to the left fields and the positive one to the
                        // right fields; any other value, such as a neutral button, is ignored.
                        switch (which) {
                            case -2:
                                if (!TextUtils.isEmpty(commonAlert.leftBtnJumpUrl)) {
                                    // activity is the one captured when the dialog was built.
                                    // openWebView checks it again, so a tap after it is destroyed
                                    // opens nothing but is still reported below.
                                    AlertPushHandler.launchWebView(AlertPushHandler.this, activity, commonAlert.leftBtnJumpUrl);
                                }
                                // Reports the tap with the button text as its label, whether or
                                // not a URL was opened. Unlike the positive branch, no dismiss is
                                // called here.
                                PushEventReporter.reportPushContent(message, "pop_up", commonAlert.leftBtnText);
                                return;
                            case -1:
                                if (!TextUtils.isEmpty(commonAlert.rightBtnJumpUrl)) {
                                    AlertPushHandler.launchWebView(AlertPushHandler.this, activity, commonAlert.rightBtnJumpUrl);
                                }
                                PushEventReporter.reportPushContent(message, "pop_up", commonAlert.rightBtnText);
                                dialog.dismiss();
                                return;
                            default:
                                return;
                        }
                    }
                });
                // Kept final so the show and dismiss callbacks below can pass this same instance
                // to the caller's listener.
                final QcsDialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "516072cecd0635de4367111daac8cc8c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "516072cecd0635de4367111daac8cc8c");
                            return;
                        }
                        // The caller's DialogListener is optional. When it is null, the dialog
                        // still shows and closes without notifying anyone.
                        if (listener != null) {
                            listener.onDialogDismiss(dialog);
                        }
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "28ef413815a774fa8d265748db8d732c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "28ef413815a774fa8d265748db8d732c");
                            return;
                        }
                        if (listener != null) {
                            listener.onDialogShow(dialog);
                        }
                    }
                });
                return dialog;
            }
        }).tryShow();
        return 1;
    }

    private void openWebView(Activity context, String uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, "1d821a1e5487a6c43d9ed44c5c6aac74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false, "1d821a1e5487a6c43d9ed44c5c6aac74");
            return;
        }
        // Both guards return silently, so a destroyed activity or a missing service means the tap
        // opens nothing.
        if (ActivityUtils.isActivityDestroyed(context)) {
            return;
        }
        if (this.webViewService != null) {
            this.webViewService.openUrl(context, uri);
        }
    }
}
