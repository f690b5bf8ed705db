package com.sankuai.xm.im.message;

import android.text.TextUtils;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.OnlineMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends messages through the login connection and takes in what the server delivers: keeps each
 * session's messages and its entry (last message, unread count) and tells the IM client's
 * listeners.
 */
public class MessageService implements LoginManager.DataListener {
    public static final int CODE_SUCCESS = 0;
    /** The message is not fit to send (no session, no content). */
    public static final int CODE_INVALID_MESSAGE = 10010;
    /** Not connected to the server. */
    public static final int CODE_NOT_CONNECTED = 10008;

    private static final MessageService INSTANCE = new MessageService();

    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** The session that the user has open (its messages arrive read), or null. */
    private volatile String openSessionKey;
    private final Map<String, IMClient.SendMessageCallback> pending = new LinkedHashMap<>();
    private final RetryController retryController = new RetryController();
    private final MessageHandler defaultHandler = new MessageHandler();

    private MessageService() {
        LoginManager.getInstance().addDataListener(this);
    }

    public static MessageService getInstance() {
        return INSTANCE;
    }

    public MessageHandler getMessageHandler(int msgType) {
        return defaultHandler;
    }

    public int sendMessage(Message message, boolean useHttpRequest) {
        return sendMessage(message, useHttpRequest, null);
    }

    /**
     * Sends the message to its session's peer. The message is kept in its session at once, as
     * sending (3); the server's acknowledgement makes it sent (5), with the server's id and time.
     */
    public int sendMessage(Message message, boolean useHttpRequest, IMClient.SendMessageCallback callback) {
        int code = message == null ? CODE_INVALID_MESSAGE : getMessageHandler(message.getMsgType()).prepare(message);
        if (code != CODE_SUCCESS) {
            return code;
        }
        Long uid = LoginManager.getInstance().getUid();
        message.setFromUid(uid == null ? 0 : uid);
        message.setFromAppId(LoginManager.getInstance().getAppId());
        message.setMsgStatus(Message.STATUS_SENDING);
        store(message, false);
        if (callback != null) {
            synchronized (this) {
                pending.put(message.getMsgUuid(), callback);
            }
            callback.onStatusChanged(message, Message.STATUS_SENDING);
        }
        boolean sent;
        try {
            JSONObject request = new JSONObject();
            request.put("cmd", "send");
            request.put("msg", message.toJson());
            sent = LoginManager.getInstance().send(request);
        } catch (JSONException e) {
            sent = false;
        }
        if (!sent) {
            message.setMsgStatus(Message.STATUS_FAILED);
            IMClient.SendMessageCallback cb;
            synchronized (this) {
                cb = pending.remove(message.getMsgUuid());
            }
            if (cb != null) {
                cb.onFailure(message, CODE_NOT_CONNECTED);
            }
            retryController.onNetworkFailure();
            return CODE_NOT_CONNECTED;
        }
        return CODE_SUCCESS;
    }

    @Override
    public void onData(JSONObject data) {
        String cmd = data.optString("cmd");
        if ("ack".equals(cmd)) {
            onAck(data.optString("uuid"), data.optLong("mid"), data.optLong("sts"));
        } else if ("msg".equals(cmd)) {
            JSONObject json = data.optJSONObject("msg");
            if (json != null) {
                deliver(Message.fromJson(json), false);
            }
        } else if ("opposite".equals(cmd)) {
            markOppositeRead(SessionId.obtain(data.optLong("chatId"), data.optLong("peerUid"), data.optInt("category"),
                    (short) data.optInt("peerAppId"), (short) data.optInt("channel")), data.optJSONArray("mids"));
        } else if ("online".equals(cmd)) {
            JSONObject json = data.optJSONObject("msg");
            if (json != null) {
                IMClient.getInstance().notifyOnlineReceived(Collections.singletonList(OnlineMessage.fromJson(json)));
            }
        }
    }

    private void onAck(String uuid, long mid, long sts) {
        Message sent = null;
        IMClient.SendMessageCallback cb;
        synchronized (this) {
            for (List<Message> list : messages.values()) {
                for (Message m : list) {
                    if (m.getMsgUuid().equals(uuid)) {
                        sent = m;
                    }
                }
            }
            cb = pending.remove(uuid);
        }
        if (sent == null) {
            return;
        }
        sent.setMsgId(mid);
        sent.setSts(sts);
        sent.setMsgStatus(Message.STATUS_SENT);
        if (cb != null) {
            cb.onSuccess(sent);
        }
    }

    /** The peer has read the user's messages with these server ids. */
    private synchronized void markOppositeRead(SessionId sessionId, JSONArray mids) {
        List<Message> list = messages.get(sessionId.getKey());
        for (int i = 0; list != null && mids != null && i < mids.length(); i++) {
            for (Message m : list) {
                if (m.getMsgId() == mids.optLong(i)) {
                    m.setOppositeStatus(1);
                }
            }
        }
    }

    /**
     * Takes in a message delivered by the server (offline: held while the client was away): a
     * message from the peer is unread (read when its session is open), the user's own is sent.
     */
    public void deliver(Message message, boolean offline) {
        Long uid = LoginManager.getInstance().getUid();
        boolean fromPeer = uid == null || message.getFromUid() != uid;
        boolean seen = message.getSessionId().getKey().equals(openSessionKey);
        message.setMsgStatus(!fromPeer ? Message.STATUS_SENT : seen ? Message.STATUS_READ : Message.STATUS_UNREAD);
        Session session = store(message, fromPeer && !seen);
        IMClient.getInstance().notifyReceived(Collections.singletonList(message), session, offline);
    }

    /** Keeps a message made on this device only, with the status it has; it is not sent. */
    public void insertLocalMessage(Message message) {
        Session session = store(message, message.getMsgStatus() == Message.STATUS_UNREAD);
        IMClient.getInstance().notifySessionChanged(session);
    }

    /**
     * Keeps the message in its session (a message already kept, by uuid, is replaced) and makes it
     * the session's last message; a message from the peer counts as unread.
     */
    private synchronized Session store(Message message, boolean unread) {
        SessionId sessionId = message.getSessionId();
        String key = sessionId.getKey();
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        boolean replaced = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMsgUuid().equals(message.getMsgUuid())) {
                list.set(i, message);
                replaced = true;
            }
        }
        if (!replaced) {
            list.add(message);
        }
        Session session = sessions.get(key);
        if (session == null) {
            session = new Session(sessionId);
            sessions.put(key, session);
        }
        session.setLastMessage(message);
        if (unread && !replaced) {
            session.setUnreadCount(session.getUnreadCount() + 1);
        }
        return session;
    }

    public synchronized List<Message> getMessages(SessionId sessionId) {
        List<Message> list = messages.get(sessionId.getKey());
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    public synchronized Session getSession(SessionId sessionId) {
        return sessions.get(sessionId.getKey());
    }

    public synchronized List<Session> getSessions() {
        return new ArrayList<>(sessions.values());
    }

    public synchronized Session deleteSession(SessionId sessionId, boolean deleteLocalMessages) {
        if (deleteLocalMessages) {
            messages.remove(sessionId.getKey());
        }
        return sessions.remove(sessionId.getKey());
    }

    /**
     * Removes a kept message from its session on this device (the server is not told); the
     * session's last message becomes the one before it. False when no message has that uuid.
     */
    public synchronized boolean deleteLocalMessage(SessionId sessionId, String uuid) {
        List<Message> list = messages.get(sessionId.getKey());
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMsgUuid().equals(uuid)) {
                list.remove(i);
                Session session = sessions.get(sessionId.getKey());
                if (session != null) {
                    session.setLastMessage(list.isEmpty() ? null : list.get(list.size() - 1));
                }
                return true;
            }
        }
        return false;
    }

    /** The user opens a session: what it holds is read, and what arrives in it is read at once. */
    public void enterSession(SessionId sessionId) {
        openSessionKey = sessionId.getKey();
        markRead(sessionId);
    }

    /** The user leaves the session (if it is the open one). */
    public void leaveSession(SessionId sessionId) {
        if (sessionId.getKey().equals(openSessionKey)) {
            openSessionKey = null;
        }
    }

    /** Marks the session's received messages read. */
    public synchronized void markRead(SessionId sessionId) {
        Session session = sessions.get(sessionId.getKey());
        if (session != null) {
            session.setUnreadCount(0);
        }
        List<Message> list = messages.get(sessionId.getKey());
        if (list != null) {
            for (Message m : list) {
                if (m.getMsgStatus() == Message.STATUS_UNREAD) {
                    m.setMsgStatus(Message.STATUS_READ);
                }
            }
        }
    }

    /** Checks a message before it is sent: it needs a session, and a text message some text. */
    public static class MessageHandler {
        public int prepare(Message message) {
            if (message.getChatId() == 0 || message.getCategory() <= 0) {
                return CODE_INVALID_MESSAGE;
            }
            if (message instanceof TextMessage && TextUtils.isEmpty(((TextMessage) message).getText())) {
                return CODE_INVALID_MESSAGE;
            }
            return CODE_SUCCESS;
        }
    }
}
