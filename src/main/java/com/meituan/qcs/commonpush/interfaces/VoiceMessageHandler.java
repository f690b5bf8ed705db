package com.meituan.qcs.commonpush.interfaces;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

/**
 * The voice (TTS) step of a push, written as handleMessage; as the client config's policy it is
 * called through handle.
 */
public interface VoiceMessageHandler extends PushPolicy {
    int handleMessage(CommonPushMessage message);

    @Override
    default int handle(CommonPushMessage message) {
        return handleMessage(message);
    }
}
