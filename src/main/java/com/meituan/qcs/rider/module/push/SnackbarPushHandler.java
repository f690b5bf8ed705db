/*
 * Shows a banner push message as a snackbar at the top of the current screen. handleMessage
 * returns 0 for a message without extra data; otherwise it wraps a snackbar provider in a
 * SnackbarPushTask built with the message's bannerPriority, calls tryShow and returns 1. The
 * provider builds the snackbar only when asked, from whichever activity is on top at that moment,
 * and yields null if there is none or it is finishing. Tapping the snackbar's action opens the
 * message's URL from that same activity through PushIntents.buildIntent.
 */
package com.meituan.qcs.rider.module.push;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.qcs.commonpush.interfaces.BannerMessageHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.ui.topsnackbar.TSnackbar;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.commonpush.utils.PushIntents;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnackbarPushHandler implements BannerMessageHandler {

    /**
     * Hot-patch hook: whenever PatchProxy.isSupport finds a patch for a method, that method
     * forwards its arguments through accessDispatch and returns the patch's result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int handleMessage(CommonPushMessage commonPushMessage) {
        Object[] objArr = {commonPushMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebe087cb46bc8005130459226003180d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebe087cb46bc8005130459226003180d")).intValue();
        }
        // 0 marks the message as not handled; extra is required because the provider later reads
        // imageUrl and url from it.
        if (commonPushMessage == null || commonPushMessage.extra == null) {
            return 0;
        }

        final CommonPushMessage message = commonPushMessage;

        SnackbarPushTask.SnackbarProvider snackbarProvider = new SnackbarPushTask.SnackbarProvider() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public TSnackbar createSnackbar() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9db4a20b310fb33fd7b341d42fc96d1b", 4611686018427387904L)) {
                    return (TSnackbar) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9db4a20b310fb33fd7b341d42fc96d1b");
                }
                // Looked up when the snackbar is created rather than when the message arrived, so
                // it attaches to whatever screen is current then.
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity != null && !activity.isFinishing()) {
                    // Anchored to the activity's content view; title and content are taken from
                    // the message without checks.
                    TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content), message.title, message.content, 0);
                    // An image is shown only when imageUrl is non-empty.
                    if (!TextUtils.isEmpty(message.extra.imageUrl)) {
                        snackbar.setImageUrl(message.extra.imageUrl);
                    }
                    snackbar.setAction(new View.OnClickListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            Object[] objArr = {v};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e21d262c39069020a84a0f19d24038f3", 4611686018427387906L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e21d262c39069020a84a0f19d24038f3");
                                return;
                            }
                            // Uses the activity captured when the snackbar was built and passes
                            // "top_bar" and "1" along with the message to PushIntents.buildIntent.
                            activity
                                    .startActivity(PushIntents.buildIntent(activity, message.extra.url, "top_bar", "1", message));
                        }
                    });
                    return snackbar;
                }
                // No live activity to attach to, so no snackbar is created.
                return null;
            }
        };

        SnackbarPushTask snackbarPushTask =
                new SnackbarPushTask(commonPushMessage.extra.bannerPriority, snackbarProvider);
        snackbarPushTask.tryShow();
        // 1 means the message was accepted and handed to the task, even if createSnackbar later
        // returns null.
        return 1;
    }

}
