package com.sankuai.xm.ui.service;

import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.session.Operator;

/**
 * The chat UI's message service: a message that names no session goes to the open one, then to
 * the IM client's message service.
 */
public class MessageService {
    private static final MessageService INSTANCE = new MessageService();

    public static MessageService getInstance() {
        return INSTANCE;
    }

    /** 0 when the message went out, else the IM message service's error code. */
    public int sendMessage(Message message, boolean useHttpRequest) {
        SessionId open = Operator.getInstance().getSessionId();
        if (message != null && message.getChatId() == 0 && open != null) {
            message.setSessionId(open);
            message.setToUid(open.chatId);
        }
        return com.sankuai.xm.im.message.MessageService.getInstance().sendMessage(message, useHttpRequest);
    }
}
