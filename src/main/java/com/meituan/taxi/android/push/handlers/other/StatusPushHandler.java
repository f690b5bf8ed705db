package com.meituan.taxi.android.push.handlers.other;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.module.homepage.module.PushStatus;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.ScheduledFuture;

import rx.subjects.PublishSubject;

/**
 * The status pushes that the home page's status stream reads: each status goes out on the subject.
 * While the driver is idle, a polling task (StatusHandlerImp schedules it as pollingFuture) hands a
 * status on the subject in the same way.
 */
public class StatusPushHandler implements PushHandler<PushStatus> {
    public static ChangeQuickRedirect patchRedirect;

    private static final StatusPushHandler INSTANCE = new StatusPushHandler();

    public final PublishSubject<PushStatus> subject = PublishSubject.create();

    public volatile ScheduledFuture<?> pollingFuture;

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

    /** Cancels the scheduled polling task, if any. */
    public void stopPolling() {
        ScheduledFuture<?> future = pollingFuture;
        if (future != null) {
            future.cancel(false);
            pollingFuture = null;
        }
    }

    /** One poll: a status goes out on the subject, as a status push does, so its readers read the status anew. */
    public static class PollingTask implements Runnable {
        @Override
        public void run() {
            getInstance().handle(new PushStatus());
        }
    }
}
