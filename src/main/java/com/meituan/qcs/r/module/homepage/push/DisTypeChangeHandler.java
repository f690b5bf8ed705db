/*
 * One eagerly created instance wraps a single ChangeDistypeHandler, so every push that arrives
 * through handle, whoever registered for it, feeds the same delegate's onData.
 */
package com.meituan.qcs.r.module.homepage.push;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.module.homepage.module.HomepageMessage;
import com.meituan.qcs.rider.module.homepage.push.ChangeDistypeHandler;

/**
 * The legacy start's "ChangeDistype" handler: each push goes the way of
 * {@link ChangeDistypeHandler}.
 */
public class DisTypeChangeHandler implements PushHandler<HomepageMessage> {

    private static final DisTypeChangeHandler INSTANCE = new DisTypeChangeHandler();

    private final ChangeDistypeHandler handler = new ChangeDistypeHandler();

    public static DisTypeChangeHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(HomepageMessage data) {
        // Data goes on unchecked, so a null message reaches onData as well.
        handler.onData(data);
    }

    /**
     * Messages delivered in wrapped form are ignored here.
     */
    @Override
    public void handleMessage(CommonPushMessage<HomepageMessage> message) {
    }
}
