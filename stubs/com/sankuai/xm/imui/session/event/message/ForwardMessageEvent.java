package com.sankuai.xm.imui.session.event.message;

import com.sankuai.xm.im.message.bean.IMMessage;

import java.util.List;

/**
 * Stand-in for the chat UI's event of messages picked to be forwarded.
 */
public class ForwardMessageEvent {
    private final List<IMMessage> data;

    public ForwardMessageEvent(List<IMMessage> data) {
        this.data = data;
    }

    public List<IMMessage> getData() {
        return data;
    }
}
