package com.sankuai.xm.imui.session;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the chat UI's session manager: the chat pages alive (by their session's key) and the
 * event bus of a page's context.
 */
public final class SessionManager {
    static final Map<String, SessionFragment> pages = new ConcurrentHashMap<>();

    private SessionManager() {
    }

    public static SessionEventBus getEventBus(Context context) {
        return SessionEventBus.from(context);
    }

    public static SessionFragment findFragment(String sessionKey) {
        return sessionKey == null ? null : pages.get(sessionKey);
    }
}
