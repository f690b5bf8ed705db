/*
 * Forwards one IM chat's unread-message count to Flutter. `start` drops any earlier subscription,
 * reads the chat from the arguments and subscribes to `observeUnreadCount` for that chat. Each
 * count is sent through `EventCenter` tagged with the chat uid, until `stop` or the next `start`.
 * Arguments naming another notification get false.
 */
package com.meituan.qcs.r.plugins.dispatch.notification;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.im.api.IMClientService;
import com.meituan.qcs.r.plugins.EventCenter;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Tells Flutter the unread message count of one IM chat, named by "chatUid" and "chatType" in the
 * start arguments: {"name": NAME, "chatUid": uid, "unreadCount": n} on each change. A new start
 * replaces the chat observed before.
 */
public class UnreadCountNotification implements NotificationHandler {
    private static final String TAG = "Flutter-UnreadCountNotification";
    public static final String NAME = "QCSIMUnreadCountNotification";
    /**
     * Null whenever no chat is observed.
     */
    private Subscription subscription;

    @Override
    public boolean start(Map args) {
        if (args == null || !NAME.equalsIgnoreCase((String) args.get("name"))) {
            return false;
        }
        // Dropped before the new arguments are read, so a bad new start also ends the old chat.
        unsubscribe();
        // Numbers from Dart come as Integer or Long; a missing one is 0.
        final long chatUid = args.get("chatUid") == null ? 0L : Long.parseLong(args.get("chatUid").toString());
        // Values are parsed from their string form, so Integer 42 gives 42, while a non-numeric
        // value throws `NumberFormatException` out of `start`.
        int chatType = args.get("chatType") == null ? 0 : Integer.parseInt(args.get("chatType").toString());
        IMClientService imClientService = ServiceLocator.getDefaultService(IMClientService.class);
        Observable<Integer> counts = imClientService == null ? null
                : imClientService.observeUnreadCount(chatUid, chatType);
        if (counts == null) {
            Logger.trace(TAG, "no unread count stream for " + chatUid);
            // Returns true even though no counts will follow.
            return true;
        }
        subscription = counts.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                Map<String, Object> event = new HashMap<>();
                event.put("name", NAME);
                // The chat uid is echoed as a long, so Flutter can tell which chat the count is
                // for.
                event.put("chatUid", chatUid);
                event.put("unreadCount", count);
                EventCenter.getInstance().sendEvent(event);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // After an error, RxJava ends the stream, so counts stop until the next `start`.
                Logger.error(TAG, "unread count error " + throwable.getMessage());
            }
        });
        return true;
    }

    @Override
    public boolean stop(Map args) {
        if (args == null || !NAME.equalsIgnoreCase((String) args.get("name"))) {
            return false;
        }
        // Stop ends whichever chat is observed. The uid in the `stop` arguments is not read.
        unsubscribe();
        return true;
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
