package com.sankuai.xm.imui;

import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.entity.SessionParams;

/**
 * Core of the chat UI: the session open on screen and its options.
 */
public class ImuiCore {
    private static final ImuiCore INSTANCE = new ImuiCore();

    private volatile SessionContext sessionContext;
    private volatile SessionParams sessionParams = new SessionParams();

    public static ImuiCore getInstance() {
        return INSTANCE;
    }

    /** Makes the session the one on screen. */
    public void setSession(SessionId sessionId, SessionParams params) {
        sessionContext = new SessionContext(sessionId);
        sessionParams = params != null ? params : new SessionParams();
        IMUIManager.getInstance().setSessionId(sessionId);
    }

    public SessionContext getSessionContext() {
        return sessionContext;
    }

    public SessionParams getSessionParams() {
        return sessionParams;
    }
}
