package com.sankuai.xm.im.message.bean;

/**
 * Stand-in for the IM SDK's message addition: extra data attached to a sent message (reactions,
 * read counts), by the message's id.
 */
public class MsgAddition {
    public long msgId;
    public int type;
    public String data;
}
