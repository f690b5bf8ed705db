package com.sankuai.xm.imui.session;

/**
 * Stand-in for the chat UI's hook that makes the page of a session the app wants to show.
 */
public interface SessionProvider {
    SessionFragment createSessionFragment();
}
