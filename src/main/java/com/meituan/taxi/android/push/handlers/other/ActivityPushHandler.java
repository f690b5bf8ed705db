/*
 * Forwards activity pushes: handleMessage passes the data of a push that has message data to
 * handle, which emits each non-null event on the subject of the single instance. Subscribers see
 * only the events sent after they subscribe.
 */
package com.meituan.taxi.android.push.handlers.other;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.module.homepage.module.PushEvent;
import com.meituan.robust.ChangeQuickRedirect;

import rx.subjects.PublishSubject;

/**
 * Activity pushes (command 5): each event goes out on the subject.
 */
public class ActivityPushHandler implements PushHandler<PushEvent> {
    public static ChangeQuickRedirect patchRedirect;

    private static final ActivityPushHandler INSTANCE = new ActivityPushHandler();

    public final PublishSubject<PushEvent> subject = PublishSubject.create();

    public static ActivityPushHandler getInstance() {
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
        // A push that is null or carries no message data is ignored before extra.message.data is
        // read.
        if (message != null && message.hasMessageData()) {
            handle(message.extra.message.data);
        }
    }
}
