package com.sankuai.xm.im.session.entry;

import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;

/**
 * Stand-in for the IM SDK's session record: the session, its last message and how many received
 * messages are unread.
 */
public class SessionEntry {
    private final SessionId sessionId;
    private Message lastMessage;
    private int unreadCount;

    public SessionEntry(SessionId sessionId) {
        this.sessionId = sessionId;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
