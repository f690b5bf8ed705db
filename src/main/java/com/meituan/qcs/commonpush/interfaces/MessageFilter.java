/*
 * Pre-filters a pushed message into an int result and is also handed a DialogListener.
 */
package com.meituan.qcs.commonpush.interfaces;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

public interface MessageFilter {

    /**
     * 消息预过滤
     */
    int filter(CommonPushMessage message, DialogListener dialog);
}
