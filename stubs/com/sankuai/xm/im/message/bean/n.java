package com.sankuai.xm.im.message.bean;

/**
 * Stand-in for the IM SDK's message under the short name that the chat module's code uses.
 */
public class n extends Message {
    protected n(int msgType) {
        super(msgType);
    }
}
