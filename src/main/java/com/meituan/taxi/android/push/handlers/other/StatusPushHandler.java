package com.meituan.taxi.android.push.handlers.other;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.module.homepage.module.PushStatus;
import com.meituan.robust.ChangeQuickRedirect;

import rx.subjects.PublishSubject;

/**
 * The status pushes that the home page's status stream reads: each status goes out on the subject.
 */
public class StatusPushHandler implements PushHandler<PushStatus> {
    public static ChangeQuickRedirect patchRedirect;

    private static final StatusPushHandler INSTANCE = new StatusPushHandler();

    public final PublishSubject<PushStatus> subject = PublishSubject.create();

    public static StatusPushHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(PushStatus data) {
        if (data != null) {
            this.subject.onNext(data);
        }
    }

    @Override
    public void handleMessage(CommonPushMessage<PushStatus> message) {
        if (message != null && message.hasMessageData()) {
            handle(message.extra.message.data);
        }
    }
}
