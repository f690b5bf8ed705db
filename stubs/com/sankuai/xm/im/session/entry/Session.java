package com.sankuai.xm.im.session.entry;

import com.sankuai.xm.im.session.SessionId;

/**
 * Stand-in for the IM SDK's session record as session-change listeners name it.
 */
public class Session extends ChatSession {
    public Session(SessionId sessionId) {
        super(sessionId);
    }
}
