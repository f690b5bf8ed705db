package com.meituan.qcs.r.module.im.inner.model;

import java.io.Serializable;

/**
 * One received passenger message as the quick reply card shows it: what is read out, the summary
 * shown, and the reply tips offered (one tip opens the chat, two are sent as replies).
 */
public class QuickReplyMsg implements Serializable {
    public String messageId;
    public int messageType;
    public String summary;
    public String ttsContent;
    public String[] replyTips;
}
