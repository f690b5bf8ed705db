package com.sankuai.xm.imui.session;

import android.content.Context;

import com.sankuai.xm.im.session.SessionId;

/**
 * Stand-in for the chat UI's open-session context: the session on screen, and the page's context
 * that its events go through.
 */
public class SessionContext {
    private static volatile SessionContext current;

    private final SessionId sessionId;
    private Context context;

    public SessionContext(SessionId sessionId) {
        this.sessionId = sessionId;
    }

    public SessionContext(SessionId sessionId, Context context) {
        this(sessionId);
        this.context = context;
    }

    /** The context of the page that is open; null when none is (the argument names no page). */
    public static SessionContext from(Context context) {
        return current;
    }

    /** The page that opens makes its session the current one; it clears it when it closes. */
    public static void setCurrent(SessionContext sessionContext) {
        current = sessionContext;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    public String getSessionInfo() {
        return String.valueOf(sessionId);
    }

    /** Sends the event to the page's subscribers. */
    public boolean sendEvent(Object event) {
        return context != null && SessionEventBus.from(context).post(event);
    }
}
