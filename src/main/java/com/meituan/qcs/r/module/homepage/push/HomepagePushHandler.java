package com.meituan.qcs.r.module.homepage.push;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.module.homepage.module.HomepageMessage;

import rx.subjects.PublishSubject;

/**
 * The homepage's typed pushes of the legacy start (FinishPay, Activity, MessageCenter,
 * Performance, ...), one instance for all of them: each message goes out on the subject.
 */
public class HomepagePushHandler implements PushHandler<HomepageMessage> {

    private static final HomepagePushHandler INSTANCE = new HomepagePushHandler();

    public final PublishSubject<HomepageMessage> subject = PublishSubject.create();

    public static HomepagePushHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(HomepageMessage data) {
        if (data != null) {
            this.subject.onNext(data);
        }
    }

    @Override
    public void handleMessage(CommonPushMessage<HomepageMessage> message) {
    }
}
