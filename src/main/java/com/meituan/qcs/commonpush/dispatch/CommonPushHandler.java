/*
 * Receives each incoming push message, decides which visual cues to raise for it, reports what was
 * shown, and then forwards it to type-specific subscribers. onMessage is the single entry point:
 * for messages of type "1" it tries a card banner, a top bar and an alert, each either delegated
 * to a hook in the optional PushClientConfig or rendered by a private fallback that returns 1 when
 * something was shown and 0 otherwise. Those three codes go to PushEventReporter, and the message
 * is then handed to a private MessageDispatcher keyed by its data type. Types must be registered
 * through registerType before handlers for them, because the dispatcher rejects handlers of
 * unknown types.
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
import android.text.TextUtils;
import android.view.View;

import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.commonpush.PushClientConfig;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Unified Push Message Handler
 */
public class CommonPushHandler implements MessageCallback<Object> {

    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "CommonHandler";
    /**
     * Optional hooks; when a hook is absent or this is null, onMessage falls back to the built-in
     * notification, snackbar or dialog, except for the policy hook, which has no fallback.
     */
    @Nullable
    private PushClientConfig callbacks;
    /**
     * When set, any message for which isValid returns true is dropped before display, reporting
     * and dispatch; null turns interception off.
     */
    @Nullable
    private MessageValidator interceptor;
    /**
     * Owned by this handler alone; the register and unregister methods below only forward to it.
     */
    private MessageDispatcher dispatcher;
    /**
     * Used to build launch intents and the notification PendingIntent; activity starts from the
     * snackbar and the dialog go through the tracked top Activity instead.
     */
    private Context context;

    public CommonPushHandler(Context context) {
        // When a Robust patch is installed for this method, PatchProxy runs it in place of the
        // body and the method returns at once; every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "4dc4419f56e3cdd2200acd6d0979dfdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "4dc4419f56e3cdd2200acd6d0979dfdb");
            return;
        }
        dispatcher = new MessageDispatcher();
        this.context = context;
    }

    /**
     * Throws a RuntimeException from the dispatcher when type has not been registered yet, or when
     * the handler's declared message class does not fit the registered one, so call registerType
     * first.
     */
    public <T> void registerHandler(String type, MessageCallback<T> handler) {
        if (PatchProxy.isSupport(new Object[]{type, handler}, this, patchRedirect, false, "af06836afbdc89aa231ecd32f2edd12e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, handler}, this, patchRedirect, false, "af06836afbdc89aa231ecd32f2edd12e");
            return;
        }
        dispatcher.addHandler(type, handler);
    }

    /**
     * Removes one occurrence of handler; unknown types or handlers are ignored.
     */
    public <T> void unregisterHandler(String type, MessageCallback<T> handler) {
        if (PatchProxy.isSupport(new Object[]{type, handler}, this, patchRedirect, false, "10befd83047314df3e7ee325c3ae4e4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, handler}, this, patchRedirect, false, "10befd83047314df3e7ee325c3ae4e4f");
            return;
        }
        dispatcher.removeHandler(type, handler);
    }

    /**
     * The first class registered for a type wins; later calls with the same type, and calls with
     * an empty type, are ignored.
     */
    public void registerType(String type, Class<?> clazz) {
        if (PatchProxy.isSupport(new Object[]{type, clazz}, this, patchRedirect, false, "69886ef154f9c1199451ea761ad5706e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, clazz}, this, patchRedirect, false, "69886ef154f9c1199451ea761ad5706e");
            return;
        }
        dispatcher.registerType(type, clazz);
    }

    /**
     * Handlers already added for type stay in place but receive nothing afterwards, since dispatch
     * then has no class to match the data against.
     */
    public void unregisterType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, patchRedirect, false, "31793a46f4d61a200376b07ed524e789", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, patchRedirect, false, "31793a46f4d61a200376b07ed524e789");
            return;
        }
        dispatcher.unregisterType(type);
    }

    /**
     * Replaces all hooks at once; passing null brings back the built-in fallbacks.
     */
    public void setCallbacks(@Nullable PushClientConfig callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onMessage(CommonPushMessage<Object> commonPushMessage) {
        if (PatchProxy.isSupport(new Object[]{commonPushMessage}, this, patchRedirect, false, "168676a2ea9175663956f232d94d0111", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{commonPushMessage}, this, patchRedirect, false, "168676a2ea9175663956f232d94d0111");
            return;
        }
        // Checked first because every later step reads extra; such messages are neither reported
        // nor dispatched.
        if (commonPushMessage == null || commonPushMessage.extra == null) {
            Logger.error(TAG, "invalid commonPushMessage");
            return;
        }

        // A true result from isValid stops the message here, so it skips the cues, the status
        // report and the dispatcher.
        if (interceptor != null && interceptor.isValid(commonPushMessage)) {
            Logger.error(TAG, "intercept message");
            return;
        }

        // Worked case: messageType "1", show 1, app in foreground, no hooks and no query callback
        // gives showNotification 0 (it needs the callback), topBar 0, and showAlertDialog 0 or 1
        // depending on extra.commonAlert.
        int cardBannerCode = 0;
        int topBarCode = 0;
        int commonAlertCode = 0;

        // May be null; a null callback lets every gate below pass, yet showNotification then gives
        // up and returns 0.
        PushQueryCallback queryCallback = CommonPushFacade.getCallback();
        // TextUtils.equals treats a null messageType as unequal, so such messages skip every cue
        // and the report and go straight to dispatch.
        if (TextUtils.equals(commonPushMessage.extra.messageType, "1")) {
            if (commonPushMessage.extra.show == 1) {
                // Foreground messages take the card banner path, whose fallback posts a system
                // notification; background messages take the top bar path, whose fallback shows a
                // snackbar over the tracked top Activity.
                if (ActivityTracker.getInstance().isForeground()) {
                    if (callbacks != null && callbacks.repository != null) {
                        cardBannerCode = callbacks.repository.handle(commonPushMessage);
                    } else {
                        cardBannerCode = showNotification(commonPushMessage);
                    }
                } else if (queryCallback == null || queryCallback.hasTag(commonPushMessage.extra.verifyBannerForbidStrategy)) {
                    if (callbacks != null && callbacks.transport != null) {
                        topBarCode = callbacks.transport.handle(commonPushMessage);
                    } else {
                        topBarCode = showSnackbar(commonPushMessage);
                    }
                }
            } else {
                // Messages not meant to be shown lose their sound before the alert hook, the
                // policy hook and the report see them.
                commonPushMessage.extra.sound = null;
            }

            // The alert path runs whether or not show is 1, gated only by isEnabled; the scheduler
            // hook receives null as its second argument.
            if (queryCallback == null || queryCallback.isEnabled()) {
                if (callbacks != null && callbacks.scheduler != null) {
                    commonAlertCode = callbacks.scheduler.filter(commonPushMessage, null);
                } else {
                    commonAlertCode = showAlertDialog(commonPushMessage);
                }
            }

            // isBlocked returning true, or no query callback, is what lets the policy hook run; it
            // has no built-in fallback and its result is not reported.
            if (queryCallback == null || queryCallback.isBlocked(commonPushMessage.extra.ttsForbidStrategy)) {
                if (callbacks != null && callbacks.policy != null) {
                    callbacks.policy.handle(commonPushMessage);
                }
            }
            // Reported once per type "1" message, after all three cues have been tried.
            PushEventReporter.reportPushStatus(commonPushMessage, cardBannerCode, topBarCode, commonAlertCode);
        }

        // Reached by every message that passed the early checks, whatever its messageType, so
        // subscribers also get messages that raised no visible cue.
        if (commonPushMessage.extra != null) {
            dispatcher.dispatch(commonPushMessage.extra.messageDataType, commonPushMessage);
            Logger.debug(TAG, "dispatch extra data");
        }
    }

    /**
     * Returns 1 only when posting completed without throwing; a missing extra, no title and no
     * content, or no query callback each give 0.
     */
    private int showNotification(CommonPushMessage commonPushMessage) {
        if (PatchProxy.isSupport(new Object[]{commonPushMessage}, this, patchRedirect, false, "f81fa39e2b27c085936f3e5a5964d4e7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{commonPushMessage}, this, patchRedirect, false, "f81fa39e2b27c085936f3e5a5964d4e7");
        }
        int res = 0;
        if (commonPushMessage == null || commonPushMessage.extra == null) {
            return res;
        }

        if (TextUtils.isEmpty(commonPushMessage.title) && TextUtils.isEmpty(commonPushMessage.content)) {
            return res;
        }

        PushQueryCallback queryCallback = CommonPushFacade.getCallback();

        if (queryCallback == null) {
            return res;
        }

        try {
            // An empty extra.url falls back to the query callback's default URI, so the tap target
            // comes from the app when the message carries none.
            String url = TextUtils.isEmpty(commonPushMessage.extra.url) ?
                    queryCallback.getDefaultNotifyUri() : commonPushMessage.extra.url;
            Intent intent = PushIntents.buildIntent(context, url,
                    "notification", "1", commonPushMessage);
            // uptimeMillis gives a request code that usually differs between calls, so separate
            // notifications do not share one PendingIntent; the int cast wraps after 2^31 ms,
            // about 24.8 days of uptime, and still yields a usable code.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // An empty title is replaced by the app name, while the content is passed as is and
            // may be empty when only a title was set.
            String title = TextUtils.isEmpty(commonPushMessage.title) ? queryCallback.getAppName() : commonPushMessage.title;
            NotificationHelper.showNotification(context, commonPushMessage.hashCode(), title, commonPushMessage.content, pendingIntent, -1);
            Logger.debug(TAG, "show background notification");
            res = 1;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        return res;
    }

    /**
     * Returns 1 once the snackbar has been shown, whatever the user later does; a missing or
     * finishing top Activity gives 0.
     */
    private int showSnackbar(CommonPushMessage commonPushMessage) {
        if (PatchProxy.isSupport(new Object[]{commonPushMessage}, this, patchRedirect, false, "dab44950eac33632d39a5a09ba6a3758", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{commonPushMessage}, this, patchRedirect, false, "dab44950eac33632d39a5a09ba6a3758");
        }
        int res = 0;
        if (commonPushMessage == null || commonPushMessage.extra == null) {
            return res;
        }

        if (TextUtils.isEmpty(commonPushMessage.title) && TextUtils.isEmpty(commonPushMessage.content)) {
            return res;
        }

        final Activity activity = ActivityTracker.getInstance().getTopActivity();

        if (activity == null || activity.isFinishing()) {
            return res;
        }

        // Anchored to the Activity's content view so the bar overlays whatever that screen is
        // showing.
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content),
                commonPushMessage.title, commonPushMessage.content, 0);

        if (!TextUtils.isEmpty(commonPushMessage.extra.imageUrl)) {
            snackbar.setImageUrl(commonPushMessage.extra.imageUrl);
        }

        // Unlike the notification path, the click uses extra.url with no default; a failing intent
        // build or start is only logged.
        snackbar.setAction(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "c12ea44106fd787611862c12b3d12de2", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "c12ea44106fd787611862c12b3d12de2");
                    return;
                }
                try {
                    Intent intent = PushIntents.buildIntent(context, commonPushMessage.extra.url,
                            "top_bar", "1", commonPushMessage);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        });
        snackbar.show();

        res = 1;
        Logger.debug(TAG, "show foreground notification");

        return res;
    }

    /**
     * Needs extra.commonAlert and a live top Activity; returns 1 once show() is called,
     * independent of which button is pressed later.
     */
    private int showAlertDialog(CommonPushMessage commonPushMessage) {
        if (PatchProxy.isSupport(new Object[]{commonPushMessage}, this, patchRedirect, false, "061c6dd449420280e6985438594e3c38", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{commonPushMessage}, this, patchRedirect, false, "061c6dd449420280e6985438594e3c38");
        }
        int res = 0;
        if (commonPushMessage == null || commonPushMessage.extra == null || commonPushMessage.extra.commonAlert == null) {
            return res;
        }

        final CommonAlert alert = commonPushMessage.extra.commonAlert;

        final Activity activity = ActivityTracker.getInstance().getTopActivity();

        if (activity == null || activity.isFinishing()) {
            return res;
        }

        AlertDialog.Builder builder = new CommonDialogBuilder(activity);
        // setCancelable(false) keeps back presses and outside taps from closing the dialog,
        // leaving its buttons as the way out.
        builder.setTitle(alert.title)
                .setMessage(alert.subTitle).setCancelable(false);
        // A button is added only when its text is non-empty; the left text maps to the negative
        // button and the right text to the positive one.
        if (!TextUtils.isEmpty(alert.leftBtnText)) {
            builder.setNegativeButton(alert.leftBtnText, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "8ca8e8e478b90c184e6c05b31d8715d2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "8ca8e8e478b90c184e6c05b31d8715d2");
                        return;
                    }
                    // With a jump URL the button opens it, labelled "pop_up" plus the button text;
                    // without one the tap is only reported as content for that button.
                    if (!TextUtils.isEmpty(alert.leftBtnJumpUrl)) {
                        try {
                            Intent intent = PushIntents.buildIntent(context, alert.leftBtnJumpUrl,
                                    "pop_up", alert.leftBtnText, commonPushMessage);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage());
                        }
                    } else {
                        PushEventReporter.reportPushContent(commonPushMessage, "pop_up", alert.leftBtnText);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(alert.rightBtnText)) {
            builder.setPositiveButton(alert.rightBtnText, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "78538d58ad49715ce231be8fd5d62d9a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "78538d58ad49715ce231be8fd5d62d9a");
                        return;
                    }
                    if (!TextUtils.isEmpty(alert.rightBtnJumpUrl)) {
                        try {
                            Intent intent = PushIntents.buildIntent(context, alert.rightBtnJumpUrl,
                                    "pop_up", alert.rightBtnText, commonPushMessage);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage());
                        }
                    } else {
                        PushEventReporter.reportPushContent(commonPushMessage, "pop_up", alert.rightBtnText);
                    }
                }
            });
        }
        builder.show();
        res = 1;
        Logger.debug(TAG, "show common alert");

        return res;
    }

    /**
     * Does nothing; this handler works on whole messages through onMessage.
     */
    @Override
    public void onData(Object o) {

    }

    /**
     * Not null-checked; null turns interception off, see onMessage.
     */
    public void setInterceptor(MessageValidator interceptor) {
        this.interceptor = interceptor;
    }
}
