/*
 * Serializable optional part of a push message carrying display, sound and TTS settings, type
 * codes, links and a rich-image URL, plus a nullable typed interactive message.
 */
package com.meituan.qcs.pushmodule.model;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Serializing an instance also serializes a non-null message.data, so the chosen T must be
 * Serializable or writing fails with NotSerializableException.
 */
public class Extra<T> implements Serializable {
    /**
     * 是否显示
     */
    public int show;
    /**
     * 消息ID
     */
    public String msgid;
    /**
     * 音频地址
     */
    public String sound;
    /**
     * TTS优先级
     * 0:选择系统默认(只有一种类型的消息才能被播放)
     * 1:优先播放一种重要的消息类型(全部取消其他消息)
     * 2:优先播放一种重要的消息类型(放入队列中播放下一条)
     * 3:没有优先级
     */
    public String ttsPriority;

    /**
     * 优先播报文案
     */
    public String ttsContent;
    /**
     * 版本号
     */
    public String version;
    /**
     * 消息的类型
     * 1：通用消息（弹出alert，但是消息列表需要。）
     * 2：透传消息（用户不可见，只供客户端使用）
     * 3：纯文本消息（位于消息列表）
     * 4：静默处理
     */
    public String messageDataType;
    /**
     * 新添加的消息类型
     * 0: 未知消息（解析失败）
     * 1：通用消息（弹出alert，但是消息列表需要。）
     * 2：透传消息（用户不可见，只供客户端使用）
     */
    public static final String MESSAGE_TYPE_UNKNOWN = "0";
    public static final String MESSAGE_TYPE_COMMON = "1";
    public static final String MESSAGE_TYPE_TRANSPARENT = "2";
    /**
     * Compared as strings with the MESSAGE_TYPE_* constants, so use equals rather than ==.
     */
    public String messageType;

    public String url;
    /**
     * 富内容推送图片
     */
    public String imageUrl;
    /**
     * 通用，交互式的message才不为空
     */
    @Nullable
    public ExtraMsgContent<T> message;
    /**
     * 自定义的UI展示，纯文本消息通知，会填到这里
     */
    public CommonAlert commonAlert;
    /**
     * Fixed so serialized copies stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public static ChangeQuickRedirect changeQuickRedirect;
}
