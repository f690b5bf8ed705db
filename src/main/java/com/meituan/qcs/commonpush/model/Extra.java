/*
 * Serializable extra payload of a push message: ids, the parsed content of type T, the message
 * type, and display, sound, speech and priority options.
 */
package com.meituan.qcs.commonpush.model;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class Extra<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The codes stored in messageType.
     */
    public static final String MESSAGE_TYPE_UNKNOWN = "0";
    public static final String MESSAGE_TYPE_COMMON = "1";
    public static final String MESSAGE_TYPE_TRANSPARENT = "2";

    public String driverId;
    /**
     * PushMessageDatabase and PushMessageRepository use this id as the key that de-duplicates
     * saved messages.
     */
    public String msgid;
    public String version;

    //解析之后的数据
    @Nullable
    public ExtraMsgContent<T> message;

    public String sound;

    /**
     * 消息类型，取值见 MESSAGE_TYPE_*
     */
    public String messageType;

    /**
     * 消息数据类型
     */
    public String messageDataType;
    public String url;
    public int show;

    public CommonAlert commonAlert;

    public String imageUrl;

    public String soundUrl;

    public String ttsContent;

    public String bannerPriority;
    public String verifyBannerForbidStrategy;

    public String ttsPriority;
    public String ttsForbidStrategy;

    public String broadCastShield;
    public String pushSource;
    public String pushStartTime;
}
