package com.sankuai.xm.im.message.bean;

/**
 * Stand-in for the IM SDK's message as its older UI names it; also the plain message of a type
 * that has no class of its own.
 */
public class Message2 extends IMMessage {
    public Message2(int msgType) {
        super(msgType);
    }
}
