package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * Stand-in for the chat UI's message as the page hands it round (to be sent, or sent).
 */
public class MessageEntity {
    private final IMMessage message;

    public MessageEntity(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
