package com.sankuai.xm.imui;

import com.sankuai.xm.im.session.SessionId;

/**
 * Entry of the chat UI: knows the session that is open on screen.
 */
public class IMUIManager {
    private static final IMUIManager INSTANCE = new IMUIManager();

    private volatile SessionId sessionId;

    public static IMUIManager getInstance() {
        return INSTANCE;
    }

    /** The session open on screen, or null when none is. */
    public SessionId getSessionId() {
        return sessionId;
    }

    public void setSessionId(SessionId sessionId) {
        this.sessionId = sessionId;
    }
}
