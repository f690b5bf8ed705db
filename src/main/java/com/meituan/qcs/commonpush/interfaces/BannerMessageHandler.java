package com.meituan.qcs.commonpush.interfaces;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

/**
 * The top-bar (banner) step of a push, written as handleMessage; as the client config's transport
 * it is called through handle.
 */
public interface BannerMessageHandler extends PushTransport {
    int handleMessage(CommonPushMessage message);

    @Override
    default int handle(CommonPushMessage message) {
        return handleMessage(message);
    }
}
