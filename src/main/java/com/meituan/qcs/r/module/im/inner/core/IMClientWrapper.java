package com.meituan.qcs.r.module.im.inner.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.im.api.IMClientService;
import com.meituan.qcs.r.module.im.inner.ImRuntimeConfig;
import com.meituan.qcs.r.module.im.inner.core.session.BundleSessionParams;
import com.meituan.qcs.r.module.im.inner.core.session.ChatFragment;
import com.meituan.qcs.r.module.im.inner.model.ChatMember;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.model.QuickReply;
import com.meituan.qcs.r.module.im.inner.quickreply.QuickReplyMessageReceiver;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.IMUIManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.Subscriptions;

/**
 * The app's IM core over the IM SDK's client: the driver's connection (uid from the session name,
 * token from push), the trip's session info, received messages for the quick reply card, and the
 * chat page of a session.
 */
public class IMClientWrapper implements ImCoreService {
    private static final String TAG = "IMClientWrapper";
    /** The channel of the driver's chats with passengers. */
    static final short CHANNEL = 1005;

    private IInfoProvider infoProvider;
    private SessionListener sessionListener;
    private ChatSessionInfo sessionInfo;
    private QuickReplyMessageReceiver quickReplyReceiver;
    private final BehaviorSubject<Boolean> online = BehaviorSubject.create(false);
    private String token;
    private long uid;
    private boolean debug;
    private boolean sslEnabled = true;

    @Override
    public void init(Context context, IInfoProvider iInfoProvider) {
        this.infoProvider = iInfoProvider;
        IMClient client = IMClient.getInstance();
        client.init(context);
        quickReplyReceiver = new QuickReplyMessageReceiver(context);
        client.addReceiveMessageListener(CHANNEL, quickReplyReceiver);
        client.registerConnectListener(new IMClient.ConnectListener() {
            @Override
            public void onStatusChanged(ConnectStatus status) {
                setOnline(status == ConnectStatus.CONNECTED);
            }

            @Override
            public void onAuthError(int code) {
                Logger.trace(TAG, "auth error " + code);
                setOnline(false);
            }
        });
        setEnvironment(iInfoProvider.toEnvType(ImRuntimeConfig.getEnvironment()));
    }

    @Override
    public void setEnvironment(EnvType env) {
        if (env != null) {
            IMClient.getInstance().setEnvType(env);
        }
    }

    @Override
    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    @Override
    public void setSessionInfo(ChatSessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /** The members' quick replies become the common words of the trip's session. */
    @Override
    public void setQuickReplies(List<ChatMember> members) {
        if (sessionInfo == null) {
            sessionInfo = new ChatSessionInfo();
        }
        sessionInfo.quickReplies = members == null ? null : new ArrayList<QuickReply>(members);
    }

    @Override
    public ChatSessionInfo getSessionInfo() {
        return sessionInfo;
    }

    @Override
    public long getSessionId() {
        return uid;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    /** Connects the driver (named by setSessionName) with this token; the callback hears how. */
    @Override
    public void login(String token, IMClientService.ChatCallback callback) {
        if (!TextUtils.isEmpty(token)) {
            this.token = token;
        }
        if (uid == 0) {
            if (callback != null) {
                callback.onError("no_user", 0);
            }
            return;
        }
        connect();
        if (callback != null) {
            callback.onSuccess(this.token);
        }
    }

    @Override
    public void setOnline(boolean isOnline) {
        online.onNext(isOnline);
        if (quickReplyReceiver != null) {
            quickReplyReceiver.setConnected(isOnline);
        }
    }

    /** Opens the chat page of the session that the params name (peer uid and app). */
    @Override
    public boolean openSession(Activity activity, SessionParams params) {
        if (activity == null || params == null) {
            return false;
        }
        BundleSessionParams session = new BundleSessionParams(params.j());
        SessionId sessionId = SessionId.obtain(session.getUid(), session.getUid(), 1, session.getAppId(), CHANNEL);
        int code = IMUIManager.getInstance().openSession(activity, sessionId, new SessionProvider() {
            @Override
            public SessionFragment createSessionFragment() {
                return new ChatFragment();
            }
        }, params);
        Logger.trace(TAG, "open session " + sessionId + " ssl " + sslEnabled + " result " + code);
        return code == 0;
    }

    @Override
    public QuickReplyMessageReceiver getQuickReplyManager() {
        return quickReplyReceiver;
    }

    /** The driver's IM user; the client connects as this user. */
    @Override
    public void setSessionName(long peerUid, String name) {
        this.uid = peerUid;
        if (sessionListener != null) {
            sessionListener.onUid(peerUid);
        }
        connect();
    }

    private void connect() {
        IMClient.getInstance().connect(uid, token, ImRuntimeConfig.getShortSetting());
    }

    @Override
    public Observable<Boolean> observeOnline() {
        return online.distinctUntilChanged();
    }

    /** The unread count of the chat with this user, once. */
    @Override
    public Observable<Integer> queryStatus(long uid, short category) {
        final SessionId sessionId = SessionId.obtain(uid, 0L, 1, category, CHANNEL);
        // The count now, then again each time the session changes (a message came, it was read).
        return Observable.create(subscriber -> {
            IMClient.SessionChangeListener listener = new IMClient.SessionChangeListener() {
                @Override
                public void onSessionChanged(List<Session> sessions) {
                    for (Session session : sessions) {
                        if (sessionId.equals(session.getSessionId())) {
                            subscriber.onNext(session.getUnreadCount());
                        }
                    }
                }

                @Override
                public void onSessionDeleted(List<Session> sessions) {
                    for (Session session : sessions) {
                        if (sessionId.equals(session.getSessionId())) {
                            subscriber.onNext(0);
                        }
                    }
                }
            };
            IMClient.getInstance().getSession(sessionId,
                    result -> subscriber.onNext(result == null ? 0 : result.getUnreadCount()));
            IMClient.getInstance().addSessionChangeListener(CHANNEL, listener);
            subscriber.add(Subscriptions.create(() -> IMClient.getInstance().removeSessionChangeListener(CHANNEL, listener)));
        });
    }

    @Override
    public boolean isConnected() {
        return IMClient.getInstance().getConnectStatus() == ConnectStatus.CONNECTED;
    }

    @Override
    public void release() {
        IMClient.getInstance().disconnect();
        setOnline(false);
    }

    /** The trip of the current session, as its order number; 0 when there is none. */
    @Override
    public long getTripId() {
        if (sessionInfo == null || TextUtils.isEmpty(sessionInfo.orderId)) {
            return 0;
        }
        try {
            return Long.parseLong(sessionInfo.orderId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
        this.debug = debug;
        Logger.trace(TAG, "debug mode " + debug);
    }

    @Override
    public void setSslEnabled(boolean enabled) {
        this.sslEnabled = enabled;
    }

    /** Sends the text to the passenger of the current session. */
    @Override
    public void sendText(String text, final IMClientService.ChatCallback callback) {
        if (sessionInfo == null || TextUtils.isEmpty(text)) {
            if (callback != null) {
                callback.onError("no_session", 0);
            }
            return;
        }
        TextMessage message = new TextMessage(text);
        message.setSessionId(SessionId.obtain(sessionInfo.chatUid, sessionInfo.chatUid, 1, (short) sessionInfo.appId, CHANNEL));
        MessageService.getInstance().sendMessage(message, false, new IMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Message message) {
                if (callback != null) {
                    callback.onSuccess(message.getMsgUuid());
                }
            }

            @Override
            public void onFailure(Message message, int code) {
                if (callback != null) {
                    callback.onError(String.valueOf(code), message.getMsgStatus());
                }
            }
        });
    }
}
