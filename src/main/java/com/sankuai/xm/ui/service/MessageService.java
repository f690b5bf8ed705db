package com.sankuai.xm.ui.service;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.OperationCallback;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.imui.controller.vcard.VCardController;
import com.sankuai.xm.imui.controller.vcard.entity.VCard;
import com.sankuai.xm.login.LoginConfig;
import com.sankuai.xm.ui.entity.RecentChatEntity;
import com.sankuai.xm.ui.session.Operator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat UI's message service: a message that names no session goes to the open one, then to
 * the IM client's message service; its listeners hear how the sent messages fare and what the open
 * session receives. It keeps each session's draft.
 */
public class MessageService {
    private static final MessageService INSTANCE = new MessageService();

    private final List<ServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> drafts = new ConcurrentHashMap<>();
    private int messageCount;
    private SessionId receiving;
    private final IMClient.ReceiveMessageListener receiver = new IMClient.ReceiveMessageListener() {
        @Override
        public void onReceived(List<Message> messages, boolean offline) {
            SessionId open = Operator.getInstance().getSessionId();
            List<Message2> ofOpen = new ArrayList<>();
            for (Message m : messages) {
                if (m instanceof Message2 && m.getSessionId().equals(open)) {
                    ofOpen.add((Message2) m);
                }
            }
            if (!ofOpen.isEmpty()) {
                for (ServiceListener l : listeners) {
                    l.onRecvMessageResult(ofOpen);
                }
            }
        }
    };
    private final IMClient.SendMessageCallback sendCallback = new IMClient.SendMessageCallback() {
        @Override
        public void onStatusChanged(Message message, int status) {
            if (message instanceof Message2) {
                for (ServiceListener l : listeners) {
                    l.onMessageStatusChanged((Message2) message, status);
                }
            }
        }

        @Override
        public void onSuccess(Message message) {
            if (message instanceof Message2) {
                for (ServiceListener l : listeners) {
                    l.onSendSuccess((Message2) message);
                }
            }
        }

        @Override
        public void onFailure(Message message, int code) {
            if (message instanceof Message2) {
                for (ServiceListener l : listeners) {
                    l.onSendFailed((Message2) message, code);
                }
            }
        }
    };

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
        return com.sankuai.xm.im.message.MessageService.getInstance().sendMessage(message, useHttpRequest,
                listeners.isEmpty() ? null : sendCallback);
    }

    /** The listener hears the open session from now on (its channel's received messages). */
    public synchronized void addServiceListener(ServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        SessionId open = Operator.getInstance().getSessionId();
        if (open != null && (receiving == null || receiving.channel != open.channel)) {
            if (receiving != null) {
                IMClient.getInstance().removeReceiveMessageListener(receiving.channel, receiver);
            }
            receiving = open;
            IMClient.getInstance().addReceiveMessageListener(open.channel, receiver);
        }
    }

    public synchronized void removeServiceListener(ServiceListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiving != null) {
            IMClient.getInstance().removeReceiveMessageListener(receiving.channel, receiver);
            receiving = null;
        }
    }

    public long getCurrentUid() {
        return IMClient.getInstance().getUid();
    }

    /** The user id of the app's own account system that the chat login was made for. */
    public String getThirdUserId() {
        return LoginConfig.getInstance().thirdUserId;
    }

    /** The open session's unread messages. */
    public int getUnreadCount() {
        SessionId open = Operator.getInstance().getSessionId();
        Session session = open == null ? null : com.sankuai.xm.im.message.MessageService.getInstance().getSession(open);
        return session == null ? 0 : session.getUnreadCount();
    }

    /** What the open session holds is read. */
    public void clearUnread() {
        SessionId open = Operator.getInstance().getSessionId();
        if (open != null) {
            com.sankuai.xm.im.message.MessageService.getInstance().markRead(open);
        }
    }

    /** The page of the open session is shown again: what arrives in it is read at once. */
    public void onChatResume() {
        SessionId open = Operator.getInstance().getSessionId();
        if (open != null) {
            IMClient.getInstance().joinSession(open);
        }
    }

    /** Keeps the text left unsent in the open session (none: the draft goes). */
    public void saveDraft(String text) {
        SessionId open = Operator.getInstance().getSessionId();
        if (open == null) {
            return;
        }
        if (text == null) {
            drafts.remove(open.getKey());
        } else {
            drafts.put(open.getKey(), text);
        }
    }

    /** How many messages the open page holds. */
    public void setMessageCount(int count) {
        messageCount = count;
    }

    /** Who the chat of this id (and session type, channel) is with, from the card kept for it; null when none is. */
    public void queryEntity(final long chatId, short type, short channel, final OperationCallback callback) {
        VCardController.getInstance().queryVCard(channel, chatId, type, new OperationCallback<VCard>() {
            @Override
            public void onResult(VCard card) {
                RecentChatEntity entity = null;
                if (card != null) {
                    entity = new RecentChatEntity();
                    entity.id = chatId;
                    entity.name = card.name;
                    entity.portraitUrl = card.avatarUrl;
                }
                callback.onResult(entity);
            }
        });
    }
}
