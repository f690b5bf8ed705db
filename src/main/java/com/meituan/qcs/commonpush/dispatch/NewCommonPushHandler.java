/*
 * Presents incoming push messages and then forwards them to a MessageDispatcher keyed by
 * messageDataType. onMessage drops malformed or intercepted messages. For messageType "1" it
 * adjusts sound and TTS, shows a popup alert and, depending on the foreground check, either a
 * system notification or a top banner when no popup was shown; it then reports the three statuses.
 * Each presentation step uses a hook from the optional PushClientConfig when one is set and a
 * built-in method otherwise. dialogRefs and pendingIds are shared by the dialog listener and
 * dismissDialog, so a dismiss request takes effect whether it arrives before or after the dialog
 * for that message id is shown.
 */
package com.meituan.qcs.commonpush.dispatch;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;

import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.commonpush.PushClientConfig;
import com.meituan.qcs.commonpush.interfaces.DialogListener;
import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.interfaces.MessageValidator;
import com.meituan.qcs.commonpush.interfaces.PushQueryCallback;
import com.meituan.qcs.commonpush.model.CommonAlert;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.report.PushEventReporter;
import com.meituan.qcs.commonpush.ui.CommonDialogBuilder;
import com.meituan.qcs.commonpush.ui.topsnackbar.TSnackbar;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.commonpush.utils.Logger;
import com.meituan.qcs.commonpush.utils.NotificationHelper;
import com.meituan.qcs.commonpush.utils.PushIntents;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class NewCommonPushHandler implements MessageCallback<Object> {
    private static final String TAG = "NewCommonHandler";
    private MessageDispatcher dispatcher;
    private Context context;
    /**
     * When this is null, or when the hook for a step inside it is null, that step falls back to
     * showSystemNotification, showCommonAlert or showSnackbar, and the TTS step does nothing.
     */
    @Nullable
    private PushClientConfig dispatchStrategy;
    /**
     * Set through setInterceptor; while it is null no message is intercepted.
     */
    @Nullable
    private MessageValidator interceptor;

    /**
     * Maps a message id to the dialog shown for it; the weak reference lets a dialog and its
     * activity be collected even if an entry lingers. Both containers are synchronized, so calls
     * from different threads do not corrupt them.
     */
    private ConcurrentMap<String, WeakReference<AppCompatDialog>> dialogRefs;
    /**
     * Holds ids whose dismissal was requested before their dialog was found showing, so that
     * onDialogShow can close such a dialog as soon as it appears.
     */
    private List<String> pendingIds;

    public NewCommonPushHandler(Context context) {
        dispatcher = new MessageDispatcher();
        dialogRefs = new ConcurrentHashMap<>();
        pendingIds = new Vector<>();
        this.context = context;
    }

    public <T> void registerHandler(String type, MessageCallback<T> handler) {
        dispatcher.addHandler(type, handler);
    }

    public <T> void registerDefaultHandler(String type, MessageCallback<T> handler) {
        dispatcher.removeHandler(type, handler);
    }

    public void registerMessageClass(String type, Class<?> dataClass) {
        dispatcher.registerType(type, dataClass);
    }

    public void removeHandler(String type) {
        dispatcher.unregisterType(type);
    }

    public void setDispatchStrategy(@Nullable PushClientConfig strategy) {
        this.dispatchStrategy = strategy;
    }

    @Override
    public void onMessage(CommonPushMessage<Object> commonPushMessage) {
        if (commonPushMessage == null || commonPushMessage.extra == null) {
            Logger.error(TAG, "invalid commonPushMessage");
            return;
        }
        // A message for which isValid returns true is dropped here, before both presentation and
        // dispatch.
        if (interceptor != null && interceptor.isValid(commonPushMessage)) {
            Logger.error(TAG, "intercept message");
            return;
        }

        // The popup, banner and TTS steps treat a null callback as permission to go ahead, whereas
        // showSystemNotification fetches the callback again and shows nothing without it.
        PushQueryCallback queryCallback = CommonPushFacade.getCallback();

        // Only messageType "1" is presented to the user; every other type goes straight to
        // dispatch.
        if (TextUtils.equals(commonPushMessage.extra.messageType, "1")) {
            // Runs first, so any change it makes to sound is already in the message when the
            // presentation steps and the dispatcher receive it.
            applyTtsStrategy(commonPushMessage, queryCallback);

            // The listener below captures this id; with an empty id it tracks nothing, so
            // dismissDialog cannot reach that dialog.
            final String msgId = commonPushMessage.extra.msgid;
            DialogListener dialogListener = new DialogListener() {

                @Override
                public void onDialogShow(AppCompatDialog dialog) {
                    if (TextUtils.isEmpty(msgId)) {
                        return;
                    }
                    WeakReference<AppCompatDialog> dialogRef = new WeakReference<>(dialog);
                    dialogRefs.put(msgId, dialogRef);
                    // A dismissDialog call made before this dialog appeared left the id in
                    // pendingIds, and it is honoured here by closing the dialog right after it
                    // shows.
                    if (pendingIds.contains(msgId)) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            pendingIds.remove(msgId);
                        }
                    }
                }

                @Override
                public void onDialogDismiss(AppCompatDialog dialog) {
                    if (TextUtils.isEmpty(msgId)) {
                        return;
                    }
                    // Removing the entry on dismiss keeps dismissDialog from acting on a closed
                    // dialog, and a later dialog with the same id replaces it in onDialogShow.
                    dialogRefs.remove(msgId);
                }
            };

            // Each status stays 0 when its step is skipped; the built-in show methods return 1
            // once something is displayed, and a strategy hook returns its own value.
            int notifyStatus = 0;
            int snackbarStatus = 0;
            int commonAlertStatus = 0;
            // When isForeground is true, both the notification and the popup are tried; otherwise
            // the banner is tried only if the popup status is not 1, so a displayed popup
            // suppresses the banner.
            if (ActivityTracker.getInstance().isForeground()) {
                notifyStatus = showNotification(commonPushMessage);
                commonAlertStatus = showPopupMessage(commonPushMessage, queryCallback, dialogListener);
            } else {
                commonAlertStatus = showPopupMessage(commonPushMessage, queryCallback, dialogListener);
                if (commonAlertStatus != 1) {
                    snackbarStatus = showBanner(commonPushMessage, queryCallback);
                }
            }
            // 推送状态报告
            PushEventReporter.reportPushStatus(commonPushMessage, notifyStatus, snackbarStatus, commonAlertStatus);
        }

        if (commonPushMessage.extra != null) {
            // Runs for every message type, including "1" after its presentation, so registered
            // handlers receive the message even when nothing was displayed.
            dispatcher.dispatch(commonPushMessage.extra.messageDataType, commonPushMessage);
            Logger.debug(TAG, "dispatch extra data");
        }
    }

    private int showBanner(CommonPushMessage<Object> commonPushMessage, PushQueryCallback queryCallback) {
        if (commonPushMessage == null || commonPushMessage.extra == null) {
            Logger.error(TAG, "invalid commonPushMessage");
            return 0;
        }
        int status = 0;
        // A banner requires show == 1, and any other value leaves the status at 0.
        if (commonPushMessage.extra.show == 1) {
            // 内容展示策略
            if (queryCallback != null && !queryCallback.hasTag(commonPushMessage.extra.verifyBannerForbidStrategy)) {
                return status;
            }

            // The transport hook replaces the built-in snackbar entirely, and its return value
            // becomes the banner status.
            if (dispatchStrategy != null && dispatchStrategy.transport != null) {
                status = dispatchStrategy.transport.handle(commonPushMessage);
            } else {
                status = showSnackbar(commonPushMessage);
            }
        }
        return status;
    }

    private int showPopupMessage(CommonPushMessage<Object> commonPushMessage, PushQueryCallback queryCallback, DialogListener dialogListener) {
        int status = 0;
        // 推送调度策略
        if (queryCallback == null || queryCallback.isEnabled()) {
            if (dispatchStrategy != null && dispatchStrategy.scheduler != null) {
                // The scheduler receives the dialog listener, so dialogs it shows can also be
                // tracked for dismissDialog.
                status = dispatchStrategy.scheduler.filter(commonPushMessage, dialogListener);
            } else {
                status = showCommonAlert(commonPushMessage, dialogListener);
            }
        }
        return status;
    }

    private int showNotification(CommonPushMessage<Object> commonPushMessage) {
        int status = 0;
        if (commonPushMessage == null || commonPushMessage.extra == null) {
            Logger.error(TAG, "invalid commonPushMessage");
            return 0;
        }
        if (commonPushMessage.extra.show == 1) {
            // The repository hook replaces the built-in system notification, and its return value
            // becomes the notify status.
            if (dispatchStrategy != null && dispatchStrategy.repository != null) {
                status = dispatchStrategy.repository.handle(commonPushMessage);
            } else {
                status = showSystemNotification(commonPushMessage);
            }
        }
        return status;
    }

    private void applyTtsStrategy(CommonPushMessage<Object> commonPushMessage, PushQueryCallback queryCallback) {
        if (commonPushMessage == null || commonPushMessage.extra == null) return;
        // Sound is cleared for any message not marked show == 1, before and regardless of the TTS
        // policy below.
        if (commonPushMessage.extra.show != 1) {
            commonPushMessage.extra.sound = null;
        }
        // 内容播报策略
        if (queryCallback != null && !queryCallback.isBlocked(commonPushMessage.extra.ttsForbidStrategy)) {
            return;
        }
        if (dispatchStrategy != null && dispatchStrategy.policy != null) {
            dispatchStrategy.policy.handle(commonPushMessage);
        }
    }

    // 系统通知
    private int showSystemNotification(CommonPushMessage commonPushMessage) {
        int status = 0;
        if (commonPushMessage == null || commonPushMessage.extra == null) {
            return status;
        }
        // A message with neither a title nor content produces no notification; with content only,
        // the title below falls back to the app name.
        if (TextUtils.isEmpty(commonPushMessage.title) && TextUtils.isEmpty(commonPushMessage.content)) {
            return status;
        }
        PushQueryCallback queryCallback = CommonPushFacade.getCallback();
        if (queryCallback == null) {
            return status;
        }

        try {
            // Uses the callback's default URI when the message carries no url.
            String referrer = TextUtils.isEmpty(commonPushMessage.extra.url) ? queryCallback.getDefaultNotifyUri() : commonPushMessage.extra.url;
            Intent intent = PushIntents.buildIntent(context, referrer, "notification", "1", commonPushMessage);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            context,
                            (int) SystemClock.uptimeMillis(),
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper.showNotification(context,
                    commonPushMessage.hashCode(),
                    TextUtils.isEmpty(commonPushMessage.title) ? queryCallback.getAppName() : commonPushMessage.title,
                    commonPushMessage.content,
                    pendingIntent,
                    -1
            );

            Logger.debug(TAG, "show background notification");
            status = 1;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return status;
    }

    // 横幅吐司
    private int showSnackbar(CommonPushMessage commonPushMessage) {
        if (commonPushMessage == null || commonPushMessage.extra == null) {
            return 0;
        }
        if (TextUtils.isEmpty(commonPushMessage.title) && TextUtils.isEmpty(commonPushMessage.content)) {
            return 0;
        }

        // The banner needs a live top activity, and it is attached to that activity's content root
        // view.
        final Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return 0;
        }
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content),
                commonPushMessage.title, commonPushMessage.content, 0);
        if (!TextUtils.isEmpty(commonPushMessage.extra.imageUrl)) {
            snackbar.setImageUrl(commonPushMessage.extra.imageUrl);
        }
        snackbar.setAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens extra.url with source "top_bar", and a failed start is only
                // logged.
                try {
                    activity.startActivity(PushIntents.buildIntent(
                            context, commonPushMessage.extra.url, "top_bar", "1", commonPushMessage));
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        });
        snackbar.show();
        Logger.debug(TAG, "show foreground notification");
        return 1;
    }

    // 弹框
    private int showCommonAlert(final CommonPushMessage commonPushMessage, DialogListener dialogListener) {
        // Only messages carrying a commonAlert get a dialog.
        if (commonPushMessage == null || commonPushMessage.extra == null || commonPushMessage.extra.commonAlert == null) {
            return 0;
        }
        final CommonAlert commonAlert = commonPushMessage.extra.commonAlert;
        final Activity activity = ActivityTracker.getInstance().getTopActivity();

        if (activity == null || activity.isFinishing()) {
            return 0;
        }

        AlertDialog.Builder builder = new CommonDialogBuilder(activity);
        builder.setTitle(commonAlert.title)
                .setMessage(commonAlert.subTitle)
                .setCancelable(false);
        // Each button appears only when its text is set, so with neither text set the dialog can
        // only be closed through dismissDialog or another dismiss call.
        if (!TextUtils.isEmpty(commonAlert.leftBtnText)) {
            builder.setNegativeButton(commonAlert.leftBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A button with a jump URL opens it with source "pop_up" and the button text;
                    // without a URL, the click is only reported through reportPushContent.
                    if (!TextUtils.isEmpty(commonAlert.leftBtnJumpUrl)) {
                        try {
                            activity.startActivity(PushIntents.buildIntent(
                                    context, commonAlert.leftBtnJumpUrl, "pop_up", commonAlert.leftBtnText, commonPushMessage));
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage());
                        }
                    } else {
                        PushEventReporter.reportPushContent(commonPushMessage, "pop_up", commonAlert.leftBtnText);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(commonAlert.rightBtnText)) {
            builder.setPositiveButton(commonAlert.rightBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(commonAlert.rightBtnJumpUrl)) {
                        try {
                            activity.startActivity(PushIntents.buildIntent(
                                    context, commonAlert.rightBtnJumpUrl, "pop_up", commonAlert.rightBtnText, commonPushMessage));
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage());
                        }
                    } else {
                        PushEventReporter.reportPushContent(commonPushMessage, "pop_up", commonAlert.rightBtnText);
                    }
                }
            });
        }
        // show() makes the dialog visible before onDialogShow runs, which lets the listener close
        // a dialog whose id is already pending.
        AppCompatDialog dialog = builder.show();
        if (dialogListener != null) {
            dialogListener.onDialogShow(dialog);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogListener != null) {
                    dialogListener.onDialogDismiss(dialog);
                }
            }
        });
        Logger.debug(TAG, "show common alert");
        return 1;
    }

    /**
     * This handler acts only through onMessage and ignores payload-only callbacks.
     */
    @Override
    public void onData(Object data) {

    }

    public void setInterceptor(MessageValidator interceptor) {
        this.interceptor = interceptor;
    }

    public void dismissDialog(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        // 先记录，弹框稍后出现时会被立即关闭
        pendingIds.add(msgId);
        // If the dialog is already showing, it is closed now and the pending record is removed;
        // otherwise the id stays until onDialogShow sees it. Each call adds one entry to the
        // Vector, and each close removes one occurrence.
        WeakReference<AppCompatDialog> dialogRef = dialogRefs.get(msgId);
        if (dialogRef != null && dialogRef.get() != null) {
            AppCompatDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                pendingIds.remove(msgId);
            }
        }
    }
}
