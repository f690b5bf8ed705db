package com.sankuai.xm.imui.session;

import com.sankuai.xm.im.session.SessionId;

/**
 * Stand-in for the chat UI's open-session context: the session on screen.
 */
public class SessionContext {
    private final SessionId sessionId;

    public SessionContext(SessionId sessionId) {
        this.sessionId = sessionId;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    public String getSessionInfo() {
        return String.valueOf(sessionId);
    }
}
