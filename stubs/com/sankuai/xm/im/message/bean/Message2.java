package com.sankuai.xm.im.message.bean;

/**
 * Stand-in for the IM SDK's message as its older UI names it; also the plain message of a type
 * that has no class of its own.
 */
public class Message2 extends IMMessage {
    public Message2(int msgType) {
        super(msgType);
    }

    /** Takes the server's side of another copy of this message: id, time and states. */
    public void updateFrom(Message2 other) {
        setMsgId(other.getMsgId());
        setSts(other.getSts());
        setMsgStatus(other.getMsgStatus());
        setFileStatus(other.getFileStatus());
        setOppositeStatus(other.getOppositeStatus());
    }
}
