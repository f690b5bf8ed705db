package com.sankuai.xm.im.session.entry;

import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;

/**
 * Stand-in for the IM SDK's session record as the chat list reads it: its last message and
 * unread count.
 */
public class ChatSession extends SessionEntry {
    public ChatSession(SessionId sessionId) {
        super(sessionId);
    }

    public Message getMessage() {
        return getLastMessage();
    }
}
