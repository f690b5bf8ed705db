package com.sankuai.xm.im.message.bean;

/**
 * Stand-in for the IM SDK's message as the chat module names it.
 */
public class IMMessage extends n {
    protected IMMessage(int msgType) {
        super(msgType);
    }
}
