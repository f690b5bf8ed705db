package com.meituan.qcs.commonpush.model;

import java.io.Serializable;

/**
 * One push as JsonPushMessageParser reads it: the notification texts and flags, the extra block
 * with the typed payload (extra.message.data, of type T), and the payload's message id and time.
 */
public class CommonPushMessage<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String content;
    public String miSound;
    /**
     * The push's "mutable-content" flag.
     */
    public int mutableContent;
    public int passthrough;
    public int badgeNum;
    public Extra<T> extra;
    /**
     * messageId, contentType and time of the payload's data object.
     */
    public String extraDataMessageId;
    public int extraContentType;
    public long extraDataTime;

    /**
     * Whether the push carries a payload to dispatch.
     */
    public boolean hasMessageData() {
        return extra != null && extra.message != null && extra.message.data != null;
    }
}
