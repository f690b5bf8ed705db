package com.meituan.qcs.commonpush.interfaces;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

/**
 * Shows a message as a card banner or system notification; returns 1 when shown, else 0.
 */
public interface PushRepository {
    int handle(CommonPushMessage message);
}
