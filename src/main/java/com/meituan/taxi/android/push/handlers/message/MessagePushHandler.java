/*
 * Forwards work-message pushes: handleMessage passes the data of a push that has message data to
 * handle, which emits each non-null event on the subject. Every caller reaches the same subject
 * through the single instance from getInstance.
 */
package com.meituan.taxi.android.push.handlers.message;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.module.homepage.module.PushEvent;
import com.meituan.robust.ChangeQuickRedirect;

import rx.subjects.PublishSubject;

/**
 * Work-message pushes (command 2): each event goes out on the subject, which the home page's
 * order push stream reads.
 */
public class MessagePushHandler implements PushHandler<PushEvent> {
    public static ChangeQuickRedirect patchRedirect;

    private static final MessagePushHandler INSTANCE = new MessagePushHandler();

    /**
     * As a PublishSubject, it gives each subscriber only the events emitted after it subscribes,
     * and earlier events are not replayed.
     */
    public final PublishSubject<PushEvent> subject = PublishSubject.create();

    public static MessagePushHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(PushEvent data) {
        if (data != null) {
            this.subject.onNext(data);
        }
    }

    @Override
    public void handleMessage(CommonPushMessage<PushEvent> message) {
        if (message != null && message.hasMessageData()) {
            handle(message.extra.message.data);
        }
    }
}
