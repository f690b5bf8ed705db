package com.sankuai.xm.imui;

import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.n;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.entity.MessageEntity;

/**
 * Entry of the chat UI: knows the session and the page that are open on screen, and sends and
 * keeps the messages written there.
 */
public class IMUIManager {
    private static final IMUIManager INSTANCE = new IMUIManager();

    private volatile SessionId sessionId;
    private volatile SessionFragment page;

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

    /** The chat page on screen, or null when none is. */
    public void setPage(SessionFragment page) {
        this.page = page;
    }

    /**
     * Sends the message in the session on screen (when the message names none). The page hears of
     * it first (and may take it), and of a failure; then it shows its messages anew.
     */
    public void b(IMMessage message, boolean resend) {
        SessionFragment current = page;
        if (message.getChatId() == 0 && sessionId != null) {
            message.setSessionId(sessionId);
        }
        MessageEntity entity = new MessageEntity(message);
        if (current != null && current.a(entity)) {
            return;
        }
        int code = MessageService.getInstance().sendMessage(message, false);
        if (current != null) {
            if (code != MessageService.CODE_SUCCESS) {
                current.onSendMessage(code, entity);
            }
            current.refresh();
        }
    }

    /** Keeps the message on this device only (not sent), and the page shows it. */
    public void c(n message) {
        MessageService.getInstance().insertLocalMessage(message);
        SessionFragment current = page;
        if (current != null) {
            current.refresh();
        }
    }
}
