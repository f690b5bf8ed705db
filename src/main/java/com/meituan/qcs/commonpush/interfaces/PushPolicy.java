package com.meituan.qcs.commonpush.interfaces;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

/**
 * Plays or otherwise voices a message; the result is the step's status code.
 */
public interface PushPolicy {
    int handle(CommonPushMessage message);
}
