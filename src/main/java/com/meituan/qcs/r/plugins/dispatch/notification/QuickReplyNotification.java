/*
 * Forwards the IM session message stream to Flutter. `start` drops any earlier subscription and
 * subscribes to the stream from `IMClientService`. Each message is copied, tagged with `NAME` and
 * sent through `EventCenter`, until `stop` unsubscribes. The one `subscription` field is shared by
 * `start` and `stop`.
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
 * Hands each quick-reply IM message on to Flutter: the message map of the IM session stream
 * (type, text, msgId, chatUid, appId) with "name": NAME added.
 */
public class QuickReplyNotification implements NotificationHandler {
    private static final String TAG = "Flutter-QuickReplyNotification";
    public static final String NAME = "QCSQuickReplyMessageNotification";
    /**
     * Null whenever nothing is observed.
     */
    private Subscription subscription;

    @Override
    public boolean start(Map args) {
        if (args == null || !NAME.equalsIgnoreCase((String) args.get("name"))) {
            return false;
        }
        // A repeated start replaces the earlier subscription, so one stream is active at most.
        unsubscribe();
        IMClientService imClientService = ServiceLocator.getDefaultService(IMClientService.class);
        Observable<Map<String, Object>> messages = imClientService == null ? null
                : imClientService.observeSessionStatus();
        if (messages == null) {
            // No IM chat yet: nothing to observe.
            Logger.trace(TAG, "no session stream");
            // Returns true so the request counts as taken, even though no events follow.
            return true;
        }
        subscription = messages.subscribe(new Action1<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> message) {
                // The copy keeps the IM message map unchanged. A "name" key from the message is
                // overwritten.
                Map<String, Object> event = new HashMap<>(message);
                event.put("name", NAME);
                EventCenter.getInstance().sendEvent(event);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // After an error, RxJava ends the stream, so no further messages come until the
                // next `start`.
                Logger.error(TAG, "session stream error " + throwable.getMessage());
            }
        });
        return true;
    }

    @Override
    public boolean stop(Map args) {
        if (args == null || !NAME.equalsIgnoreCase((String) args.get("name"))) {
            return false;
        }
        unsubscribe();
        return true;
    }

    private void unsubscribe() {
        if (subscription != null) {
            // Cleared so a second `stop` does nothing.
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
