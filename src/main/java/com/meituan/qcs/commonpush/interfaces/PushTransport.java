package com.meituan.qcs.commonpush.interfaces;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

/**
 * Shows a message as a top bar; returns 1 when shown, else 0.
 */
public interface PushTransport {
    int handle(CommonPushMessage message);
}
