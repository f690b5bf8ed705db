package com.sankuai.xm.imui.session.widget;

import com.sankuai.xm.im.session.SessionId;

/**
 * What a session widget is a widget of: the session.
 */
public class SessionWidgetContext {
    private final SessionId sessionId;

    public SessionWidgetContext(SessionId sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionKey() {
        return sessionId == null ? null : sessionId.getKey();
    }
}
