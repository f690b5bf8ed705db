package com.sankuai.xm.im.session.entry;

import com.sankuai.xm.im.message.bean.n;
import com.sankuai.xm.im.session.SessionId;

/**
 * Stand-in for the IM SDK's session record as the chat list reads it: its last message and
 * unread count.
 */
public class ChatSession extends SessionEntry {
    public ChatSession(SessionId sessionId) {
        super(sessionId);
    }

    /** The last message; every message that the core makes is an {@code n}. */
    public n getMessage() {
        return (n) getLastMessage();
    }
}
