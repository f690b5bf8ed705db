package com.sankuai.xm.ui.session;

import com.sankuai.xm.im.session.SessionId;

/**
 * The chat UI's state of the open session: which session the screen shows.
 */
public class Operator {
    private static final Operator INSTANCE = new Operator();

    private SessionId sessionId;

    public static Operator getInstance() {
        return INSTANCE;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    public void setSessionId(SessionId sessionId) {
        this.sessionId = sessionId;
    }
}
