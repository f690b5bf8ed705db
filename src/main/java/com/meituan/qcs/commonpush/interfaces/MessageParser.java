/*
 * Turns a raw message string into a CommonPushMessage.
 */
package com.meituan.qcs.commonpush.interfaces;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

public interface MessageParser {

    CommonPushMessage parseMessage(String message);
}
