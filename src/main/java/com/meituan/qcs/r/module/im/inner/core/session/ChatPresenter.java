package com.meituan.qcs.r.module.im.inner.core.session;

import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.session.SessionId;

/**
 * Follows whether the chat page of a session is on screen: while it is, the session counts as
 * entered, so its messages arrive as read.
 */
public class ChatPresenter {
    private final SessionId sessionId;

    public ChatPresenter(SessionId sessionId) {
        this.sessionId = sessionId;
    }

    public void setPageVisible(boolean visible) {
        if (sessionId == null) {
            return;
        }
        if (visible) {
            MessageService.getInstance().enterSession(sessionId);
        } else {
            MessageService.getInstance().leaveSession(sessionId);
        }
    }
}
