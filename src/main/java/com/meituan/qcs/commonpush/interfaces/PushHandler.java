package com.meituan.qcs.commonpush.interfaces;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

/**
 * A topic handler written as handle/handleMessage. It is a {@link MessageCallback}, so it is
 * subscribed with CommonPushFacade.subscribe like any other callback: the facade's onData and
 * onMessage calls arrive at handle and handleMessage.
 */
public interface PushHandler<T> extends MessageCallback<T> {

    void handle(T data);

    void handleMessage(CommonPushMessage<T> message);

    @Override
    default void onData(T data) {
        handle(data);
    }

    @Override
    default void onMessage(CommonPushMessage<T> message) {
        handleMessage(message);
    }
}
