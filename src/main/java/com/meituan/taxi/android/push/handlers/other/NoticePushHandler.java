/*
 * Shows each notice push as a notification. Both handle and handleMessage pass the title and text
 * to show, which drops a notice that has neither. Otherwise show builds an auto-cancelling
 * notification on the app's channel and posts it under a fresh id. The single instance is reached
 * through getInstance.
 */
package com.meituan.taxi.android.push.handlers.other;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.pushmodule.model.PushMsg;
import com.meituan.qcs.r.module.toolkit.AppContextHolder;
import com.meituan.taxi.android.R;

/**
 * Notice pushes (command 4): each is shown as a notification with its title and text, on the
 * notification channel that the application creates. A notice with neither is dropped.
 */
public final class NoticePushHandler implements PushHandler<PushMsg> {
    static final String CHANNEL_ID = "com.meituan.qcs.taxi.android.notification_channel";
    private static final NoticePushHandler INSTANCE = new NoticePushHandler();

    private int nextId = 1;

    private NoticePushHandler() {
    }

    public static NoticePushHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(PushMsg data) {
        if (data != null) {
            show(data.title, data.content);
        }
    }

    @Override
    public void handleMessage(CommonPushMessage<PushMsg> message) {
        if (message != null) {
            show(message.title, message.content);
        }
    }

    private synchronized void show(String title, String content) {
        // A notice with only a title or only text is still shown, and only one where both are null
        // or empty is dropped.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return;
        }
        Context context = AppContextHolder.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify_text)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        // The current id is used and then moved on, so the first notice gets 1 and the next 2, and
        // a new notice does not replace an earlier one. Because show is synchronized, two notices
        // never take the same id.
        manager.notify(nextId++, builder.build());
    }
}
