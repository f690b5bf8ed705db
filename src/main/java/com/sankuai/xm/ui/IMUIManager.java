package com.sankuai.xm.ui;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.xm.base.service.ServiceNotAvailableException;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.imui.session.entity.SessionParams;

import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.ChatSession;
import com.sankuai.xm.im.vcard.FingerprintHook;
import com.sankuai.xm.im.vcard.VCardManager;
import com.sankuai.xm.im.vcard.entity.VCard;
import com.sankuai.xm.imui.controller.group.GroupMessageListener;
import com.sankuai.xm.ui.chatbridge.ChatListUtils;
import com.sankuai.xm.ui.entity.UIChatlistInfo;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the chat UI for the host app: the chat list, forwarding, received-message listeners
 * and contact cards (from the host's hook).
 */
public class IMUIManager {
    /** A card query found no source (no hook set, or the hook started none). */
    public static final int CODE_NO_VCARD_SOURCE = 10020;

    private static final IMUIManager INSTANCE = new IMUIManager();

    private volatile FingerprintHook vCardHook;
    private final Map<Short, Map<GroupMessageListener, IMClient.ReceiveMessageListener>> channelListeners = new ConcurrentHashMap<>();

    public static IMUIManager getInstance() {
        return INSTANCE;
    }

    /** Opening a session succeeded. */
    public static final int OPEN_OK = 0;
    /** There is no activity to open the session from. */
    public static final int OPEN_NO_ACTIVITY = 1;
    /** The session names no chat. */
    public static final int OPEN_INVALID_SESSION = 2;

    private volatile SessionProvider sessionProvider;
    private volatile SessionParams sessionParams;

    /**
     * Opens the chat screen of the session from the activity, showing the page that the provider
     * makes, with the options. 0 when it opened, else why not.
     */
    public int openSession(Activity activity, SessionId sessionId, SessionProvider provider, SessionParams params) {
        if (activity == null) {
            return OPEN_NO_ACTIVITY;
        }
        if (sessionId == null || sessionId.getChatId() == 0) {
            return OPEN_INVALID_SESSION;
        }
        this.sessionProvider = provider;
        this.sessionParams = params;
        com.sankuai.xm.imui.IMUIManager.getInstance().setSessionId(sessionId);
        activity.startActivity(new Intent(activity, SessionActivity.class).putExtra("SessionId", sessionId));
        return OPEN_OK;
    }

    /** The provider of the session opened last. */
    public SessionProvider getSessionProvider() {
        return sessionProvider;
    }

    /** The options of the session opened last. */
    public SessionParams getSessionParams() {
        return sessionParams;
    }

    /**
     * The chat UI's service of this type; a service not registered yet is created and registered
     * on first use. Fails when the type can't be created.
     */
    public <T> T getService(Class<T> type) throws ServiceNotAvailableException {
        return IMClient.getInstance().getService(type);
    }

    /** The host's source of contact cards. */
    public void setVCardHook(FingerprintHook hook) {
        this.vCardHook = hook;
    }

    public void queryVCard(VCardManager key, Callback<VCard> callback) {
        FingerprintHook hook = vCardHook;
        if (hook == null || !hook.queryVCard(key, callback)) {
            if (callback != null) {
                callback.onFailure(CODE_NO_VCARD_SOURCE, "no vcard source");
            }
        }
    }

    /** The chat list: a row for each session that has messages. */
    public void getAllSessionList(IMClient.OperationCallback<List<UIChatlistInfo>> callback) {
        List<ChatSession> sessions = new ArrayList<ChatSession>();
        for (ChatSession session : MessageService.getInstance().getSessions()) {
            if (session.getMessage() != null) {
                sessions.add(session);
            }
        }
        List<UIChatlistInfo> rows = ChatListUtils.toChatlistInfos(sessions);
        if (callback != null) {
            callback.onSuccess(rows);
        }
    }

    /** Sends a copy of each message to each of the sessions. */
    public void forwardMessages(List<IMMessage> messages, List<SessionId> targets) {
        if (messages == null || targets == null) {
            return;
        }
        for (SessionId target : targets) {
            for (IMMessage message : messages) {
                try {
                    Message copy = Message.fromJson(message.toJson());
                    copy.setMsgUuid(UUID.randomUUID().toString());
                    copy.setMsgId(0);
                    copy.setSts(0);
                    copy.setSessionId(target);
                    MessageService.getInstance().sendMessage(copy, false);
                } catch (JSONException e) {
                    // a message that cannot be written is not forwarded
                }
            }
        }
    }

    public void addMessageListener(short channel, final GroupMessageListener listener) {
        IMClient.ReceiveMessageListener wrapper = new IMClient.ReceiveMessageListener() {
            @Override
            public void onReceived(List<Message> messages, boolean offline) {
                // Every message that the core makes is an IMMessage.
                List<IMMessage> received = new ArrayList<>();
                for (Message m : messages) {
                    received.add((IMMessage) m);
                }
                listener.onMessagesReceived(received);
            }
        };
        Map<GroupMessageListener, IMClient.ReceiveMessageListener> listeners = channelListeners.get(channel);
        if (listeners == null) {
            channelListeners.putIfAbsent(channel, new ConcurrentHashMap<GroupMessageListener, IMClient.ReceiveMessageListener>());
            listeners = channelListeners.get(channel);
        }
        if (listeners.putIfAbsent(listener, wrapper) == null) {
            IMClient.getInstance().addReceiveMessageListener(channel, wrapper);
        }
    }

    public void removeMessageListener(short channel, GroupMessageListener listener) {
        Map<GroupMessageListener, IMClient.ReceiveMessageListener> listeners = channelListeners.get(channel);
        IMClient.ReceiveMessageListener wrapper = listeners == null ? null : listeners.remove(listener);
        if (wrapper != null) {
            IMClient.getInstance().removeReceiveMessageListener(channel, wrapper);
        }
    }
}
