package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.chatkit.ChatSession;
import com.sankuai.xm.im.session.SessionId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat UI's kinds of sessions (by session type) as the app set them up (pinned or not), and the
 * open session with what its page was opened with.
 */
public final class SessionManager {
    public static ChangeQuickRedirect redirectPatch;
    private static final SessionManager INSTANCE = new SessionManager();

    public final Map<Short, ChatSession> sessions = new ConcurrentHashMap<>();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public SessionId getSessionId() {
        return Operator.getInstance().getSessionId();
    }

    public SessionParam getSessionParams() {
        return Operator.getInstance().sessionParam;
    }
}
