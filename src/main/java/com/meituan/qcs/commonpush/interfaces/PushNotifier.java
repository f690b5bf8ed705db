/*
 * Posts, updates and removes notification messages or text, each keyed by an int channel, and sets
 * a per-channel flag.
 */
package com.meituan.qcs.commonpush.interfaces;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

public interface PushNotifier {

    /**
     * 发送/更新通知消息
     */
    void notifyMessage(int channel, CommonPushMessage message);

    /**
     * 发送/更新通知文案
     */
    void notifyText(int channel, String text);

    /**
     * Sets a boolean flag for the given channel.
     */
    void notifyFlag(int channel, boolean flag);

    /**
     * 更新通知任务
     */
    void updateMessage(int channel, CommonPushMessage message);

    /**
     * 更新通知文案
     */
    void updateText(int channel, String text);

    /**
     * 删除通知消息
     */
    void removeText(int channel, String text);

}
