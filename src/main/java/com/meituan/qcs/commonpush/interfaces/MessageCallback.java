/*
 * Receives a pushed message with payload type T, either whole or as its data alone.
 */
package com.meituan.qcs.commonpush.interfaces;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

public interface MessageCallback<T> {

    void onMessage(CommonPushMessage<T> message);

    void onData(T data);
}
