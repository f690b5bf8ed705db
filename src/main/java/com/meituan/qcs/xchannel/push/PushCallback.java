package com.meituan.qcs.xchannel.push;

import com.meituan.qcs.xchannel.push.model.PushMessage;

/**
 * Receives the push messages of one topic registered with PushManager.registerTopic, on the
 * channel's handler thread.
 */
public interface PushCallback {

    void onMessage(PushMessage.Message message);
}
