package com.sankuai.xm.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.xm.base.lifecycle.LifecycleManager;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.im.connection.ConnectManager;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.message.opposite.OppositeController;
import com.sankuai.xm.im.message.bean.OnlineMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.network.setting.EnvManager;
import com.sankuai.xm.network.setting.EnvType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entry of the IM core: the app's context, the connection to the IM server (through the login
 * layer, to the server of the current environment), sessions and their messages, media files and
 * their downloads.
 */
public class IMClient {
    /** Failure code of a download that was cancelled. */
    public static final int CODE_DOWNLOAD_CANCELLED = 15;
    /** Failure code of a download that could not be fetched or written. */
    public static final int CODE_DOWNLOAD_FAILED = 16;

    private static final IMClient INSTANCE = new IMClient();

    private volatile Context context;
    private volatile ConnectManager connectManager;
    private volatile ConnectStatus connectStatus = ConnectStatus.DISCONNECTED;
    private final Config config = new Config();
    private final CopyOnWriteArrayList<ChannelListener<ReceiveMessageListener>> receiveListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ChannelListener<SessionChangeListener>> sessionListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnlineMessageListener> onlineListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ChannelListener<OppositeController.OnOppositeChangeListener>> oppositeListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<DownloadListener> downloadListeners = new CopyOnWriteArrayList<>();
    private final Map<String, AtomicBoolean> downloads = new ConcurrentHashMap<>();
    private volatile boolean allowBackgroundLogin = true;

    public static IMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK service of this type; a service not registered yet is created and registered on
     * first use. Fails when the type can't be created.
     */
    public <T> T getService(Class<T> type) throws com.sankuai.xm.base.service.ServiceNotAvailableException {
        T service = com.sankuai.xm.base.service.ServiceManager.getService(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (Exception | LinkageError e) {
                throw new com.sankuai.xm.base.service.ServiceNotAvailableException(type);
            }
            com.sankuai.xm.base.service.ServiceManager.register(type, service);
        }
        return service;
    }

    /** Readies the core: keeps the context and starts following the connection's state. */
    public synchronized void init(Context context) {
        Context previous = this.context;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context != previous && this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new ForegroundTracker());
        }
        LifecycleManager.getInstance().init(this.context);
        if (connectManager == null) {
            MessageService.getInstance();
            connectManager = new ConnectManager(this.context, LoginManager.getInstance());
            registerConnectListener(new ConnectListener() {
                @Override
                public void onStatusChanged(ConnectStatus status) {
                    connectStatus = status;
                }

                @Override
                public void onAuthError(int code) {
                }
            });
        }
    }

    /** Whether the connection stays while the app is in the background; by default it does. */
    public void setAllowBackgroundLogin(boolean allow) {
        allowBackgroundLogin = allow;
    }

    public boolean isUninitialized() {
        return connectManager == null;
    }

    /** Logs the user in to the IM server and keeps the connection. */
    public void connect(long uid, String token, short appId) {
        LoginManager.getInstance().setUser(uid, token, appId);
        LoginManager.getInstance().connect(0);
    }

    public void disconnect() {
        LoginManager.getInstance().disconnect();
    }

    public ConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public long getUid() {
        Long uid = LoginManager.getInstance().getUid();
        return uid == null ? 0 : uid;
    }

    /** Name of the store of the signed-in user's messages. */
    public String getDbName() {
        return "im_" + getUid() + ".db";
    }

    /** Channels whose messages this client takes: those that listeners are registered for. */
    public Set<Short> getSupportChannels() {
        Set<Short> channels = new HashSet<>();
        for (ChannelListener<ReceiveMessageListener> l : receiveListeners) {
            channels.add(l.channel);
        }
        for (ChannelListener<SessionChangeListener> l : sessionListeners) {
            channels.add(l.channel);
        }
        return channels;
    }

    public Config getConfig() {
        return config;
    }

    /** Switches the server environment; a connection made after this goes to its server. */
    public void setEnvType(EnvType envType) {
        EnvManager.getInstance().setEnvType(envType);
    }

    public MessageService getMessageService() {
        return MessageService.getInstance();
    }

    public void registerConnectListener(ConnectListener listener) {
        ConnectManager manager = connectManager;
        if (manager != null && listener != null) {
            synchronized (manager.lock) {
                manager.listeners.add(listener);
            }
        }
    }

    public void unregisterConnectListener(ConnectListener listener) {
        ConnectManager manager = connectManager;
        if (manager != null) {
            synchronized (manager.lock) {
                manager.listeners.remove(listener);
            }
        }
    }

    public void addReceiveMessageListener(short channel, ReceiveMessageListener listener) {
        receiveListeners.addIfAbsent(new ChannelListener<>(channel, listener));
    }

    public void removeReceiveMessageListener(short channel, ReceiveMessageListener listener) {
        receiveListeners.remove(new ChannelListener<>(channel, listener));
    }

    public void addOnlineMessageListener(OnlineMessageListener listener) {
        onlineListeners.addIfAbsent(listener);
    }

    public void removeOnlineMessageListener(OnlineMessageListener listener) {
        onlineListeners.remove(listener);
    }

    /**
     * Tells the server that the user has read these received messages of the session (by server
     * id); they are read here too. False when not connected.
     */
    public boolean sendOpposite(SessionId sessionId, List<Long> msgIds) {
        try {
            JSONObject request = new JSONObject().put("cmd", "opposite").put("session", sessionId.getKey())
                    .put("mids", new JSONArray(msgIds));
            if (!LoginManager.getInstance().send(request)) {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
        for (Message m : getMessages(sessionId)) {
            if (msgIds.contains(m.getMsgId()) && m.getMsgStatus() == Message.STATUS_UNREAD) {
                m.setMsgStatus(Message.STATUS_READ);
            }
        }
        return true;
    }

    /** Hands online messages (kept nowhere) to their listeners. */
    public void notifyOnlineReceived(List<OnlineMessage> messages) {
        for (OnlineMessageListener l : onlineListeners) {
            l.onReceived(messages, true);
        }
    }

    public void addSessionChangeListener(short channel, SessionChangeListener listener) {
        sessionListeners.addIfAbsent(new ChannelListener<>(channel, listener));
    }

    public void removeSessionChangeListener(short channel, SessionChangeListener listener) {
        sessionListeners.remove(new ChannelListener<>(channel, listener));
    }

    /** The session's entry, or null when it has no messages yet. */
    public void getSession(SessionId sessionId, ResultCallback<SessionEntry> callback) {
        SessionEntry entry = MessageService.getInstance().getSession(sessionId);
        if (callback != null) {
            callback.onResult(entry);
        }
    }

    public List<Message> getMessages(SessionId sessionId) {
        return MessageService.getInstance().getMessages(sessionId);
    }

    public void deleteSession(SessionId sessionId, boolean deleteLocalMessages, OperationCallback<Void> callback) {
        Session removed = MessageService.getInstance().deleteSession(sessionId, deleteLocalMessages);
        if (removed != null) {
            List<Session> list = Collections.singletonList(removed);
            for (ChannelListener<SessionChangeListener> l : sessionListeners) {
                if (l.channel == sessionId.channel) {
                    l.listener.onSessionDeleted(list);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /** Hands messages that the server delivered to the listeners of their channel. */
    public void notifyReceived(List<Message> messages, Session session, boolean offline) {
        short channel = session.getSessionId().channel;
        for (ChannelListener<ReceiveMessageListener> l : receiveListeners) {
            if (l.channel == channel) {
                l.listener.onReceived(messages, offline);
            }
        }
        notifySessionChanged(session);
    }

    /** Tells the listeners of the session's channel that it changed. */
    public void notifySessionChanged(Session session) {
        short channel = session.getSessionId().channel;
        List<Session> sessions = Collections.singletonList(session);
        for (ChannelListener<SessionChangeListener> l : sessionListeners) {
            if (l.channel == channel) {
                l.listener.onSessionChanged(sessions);
            }
        }
    }

    /** The user opens the session's page: what it holds is read. */
    public void joinSession(SessionId sessionId) {
        MessageService.getInstance().enterSession(sessionId);
    }

    public void leaveSession(SessionId sessionId) {
        MessageService.getInstance().leaveSession(sessionId);
    }

    /** The login layer (server time, whether the user is logged in). */
    public LoginManager getLoginSDK() {
        return LoginManager.getInstance();
    }

    /** The session's messages (oldest first) sent at or before the time range's end and at or after its start. */
    private List<Message2> messagesOf(SessionId sessionId, long startTime, long endTime) {
        List<Message2> result = new ArrayList<>();
        for (Message m : getMessages(sessionId)) {
            if (m instanceof Message2 && m.getSts() >= startTime && m.getSts() <= endTime) {
                result.add((Message2) m);
            }
        }
        return result;
    }

    private static List<Message2> last(List<Message2> list, int count) {
        return new ArrayList<>(list.subList(Math.max(0, list.size() - count), list.size()));
    }

    /** The last count messages of the session before the message of this server id (all when none is older). */
    public void getMessages(SessionId sessionId, long beforeMsgId, int count, OperationCallback<List<Message2>> callback) {
        List<Message2> older = new ArrayList<>();
        for (Message2 m : messagesOf(sessionId, 0, Long.MAX_VALUE)) {
            if (m.getMsgId() == 0 || m.getMsgId() < beforeMsgId) {
                older.add(m);
            }
        }
        callback.onSuccess(last(older, count));
    }

    /** The last count messages of the session sent within the time range. */
    public void getMessagesByTimeRange(SessionId sessionId, long startTime, long endTime, int count, short type,
            OperationCallback<List<Message2>> callback) {
        callback.onSuccess(last(messagesOf(sessionId, startTime, endTime), count));
    }

    /** The count messages of the session before the message of this server id, for a page that scrolls back. */
    public void queryMessageByMsgId(SessionId sessionId, long msgId, int count, boolean includeMsgId,
            HistoryController.HistoryMessageCallback callback) {
        List<Message2> older = new ArrayList<>();
        for (Message2 m : messagesOf(sessionId, 0, Long.MAX_VALUE)) {
            if (m.getMsgId() != 0 && (m.getMsgId() < msgId || (includeMsgId && m.getMsgId() == msgId))) {
                older.add(m);
            }
        }
        callback.onSuccess(sessionId, last(older, count), older.size() > count);
    }

    /** The count messages of the session sent within the time range, for a page that scrolls back. */
    public void queryMessagesByTimeRange(SessionId sessionId, long startTime, long endTime, int count,
            HistoryController.HistoryMessageCallback callback) {
        List<Message2> inRange = messagesOf(sessionId, startTime, endTime);
        callback.onSuccess(sessionId, last(inRange, count), inRange.size() > count);
    }

    /** The message of this id in any session of the category, or null. */
    public void getMessage(int category, String msgUuid, OperationCallback<Message2> callback) {
        for (Session session : MessageService.getInstance().getSessions()) {
            if (session.getSessionId().category != category) {
                continue;
            }
            for (Message m : getMessages(session.getSessionId())) {
                if (m instanceof Message2 && m.getMsgUuid().equals(msgUuid)) {
                    callback.onSuccess((Message2) m);
                    return;
                }
            }
        }
        callback.onSuccess(null);
    }

    public void registerOppositeChangeListener(short channel, OppositeController.OnOppositeChangeListener listener) {
        oppositeListeners.addIfAbsent(new ChannelListener<>(channel, listener));
    }

    public void unregisterOppositeChangeListener(short channel, OppositeController.OnOppositeChangeListener listener) {
        oppositeListeners.remove(new ChannelListener<>(channel, listener));
    }

    /** Read receipts are kept for the channels that the client takes. */
    public boolean supportOppositeChannel(short channel) {
        return getSupportChannels().contains(channel);
    }

    /**
     * Which of these messages of the session (sent by the user, received) are read and which not: the
     * listeners of the session's channel hear it.
     */
    public void queryOpposite(SessionId sessionId, List<Long> sentMsgIds, List<Long> recvMsgIds) {
        List<Long> unread = new ArrayList<>();
        List<Long> read = new ArrayList<>();
        for (Message m : getMessages(sessionId)) {
            long id = m.getMsgId();
            if (id != 0 && (sentMsgIds.contains(id) || recvMsgIds.contains(id))) {
                boolean isRead = m.getMsgStatus() == Message.STATUS_READ || m.getOppositeStatus() == 1;
                (isRead ? read : unread).add(id);
            }
        }
        for (ChannelListener<OppositeController.OnOppositeChangeListener> l : oppositeListeners) {
            if (l.channel == sessionId.channel) {
                l.listener.onOppositeChanged(unread, read);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /** Where media of a message type (picture, voice, file ...) are kept. */
    public String getMediaDirectory(int msgType) {
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(root, "im/media/" + msgType);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The local file that a media message's address is (or will be) downloaded to. */
    public File getMediaMessageFile(int msgType, String url) {
        return new File(getMediaDirectory(msgType), FileUtils.fileNameFromUrl(url));
    }

    public void addDownloadListener(DownloadListener listener) {
        if (listener != null && !downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    public void removeDownloadListener(DownloadListener listener) {
        downloadListeners.remove(listener);
    }

    /**
     * Downloads the address to the path on a worker thread; listeners hear progress, the end or
     * the failure. A download of an address already under way is not started twice.
     */
    public void addDownload(String msgUuid, final String url, final String path, int type) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            notifyFailure(url, CODE_DOWNLOAD_FAILED, "no address or path");
            return;
        }
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        if (downloads.putIfAbsent(url, cancelled) != null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, path, cancelled);
            }
        }, "xm-download").start();
    }

    public void cancelDownload(String url) {
        AtomicBoolean cancelled = url == null ? null : downloads.get(url);
        if (cancelled != null) {
            cancelled.set(true);
        }
    }

    private void download(String url, String path, AtomicBoolean cancelled) {
        File target = new File(path);
        File part = new File(path + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            long done = 0;
            int lastPercent = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (cancelled.get()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        for (DownloadListener l : downloadListeners) {
                            l.onProgress(url, percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled.get()) {
                part.delete();
                notifyFailure(url, CODE_DOWNLOAD_CANCELLED, "cancelled");
            } else if (part.renameTo(target)) {
                for (DownloadListener l : downloadListeners) {
                    l.onSuccess(url, target.getAbsolutePath());
                }
            } else {
                notifyFailure(url, CODE_DOWNLOAD_FAILED, "cannot write " + path);
            }
        } catch (Exception e) {
            part.delete();
            notifyFailure(url, CODE_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
        } finally {
            downloads.remove(url);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void notifyFailure(String url, int code, String msg) {
        for (DownloadListener l : downloadListeners) {
            l.onFailure(url, code, msg);
        }
    }

    /** Download events, each naming the file by its address. */
    public interface DownloadListener {
        void onSuccess(String url, String filePath);

        void onProgress(String url, int percent);

        void onFailure(String url, int code, String msg);
    }

    /** The client's settings as they are now. */
    public static class Config {
        public EnvType getEnvType() {
            return EnvManager.getInstance().getEnvType();
        }
    }

    private static final class ChannelListener<L> {
        final short channel;
        final L listener;

        ChannelListener(short channel, L listener) {
            this.channel = channel;
            this.listener = listener;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ChannelListener && ((ChannelListener<?>) o).channel == channel
                    && ((ChannelListener<?>) o).listener == listener;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + channel;
        }
    }

    /**
     * Follows whether an activity of the app is started: when the last one stops and the
     * connection may not stay in the background, it is dropped, and made again when one starts.
     */
    private class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private int startedActivities;
        private boolean droppedInBackground;

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0 && droppedInBackground) {
                droppedInBackground = false;
                LoginManager.getInstance().connect(0);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0 && !allowBackgroundLogin && connectStatus != ConnectStatus.DISCONNECTED) {
                droppedInBackground = true;
                disconnect();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Connection state changes and refused logins. */
    public interface ConnectListener {
        void onStatusChanged(ConnectStatus status);

        void onAuthError(int code);

        /** The connection is up again (the time it came up, the server's address when known). */
        default void onConnected(long currentMillis, String serverIp) {
        }
    }

    /** Messages that the server delivered (offline: held while the client was away). */
    public interface ReceiveMessageListener {
        void onReceived(List<Message> messages, boolean offline);
    }

    /** Online messages that the server handed to the connected client. */
    public interface OnlineMessageListener {
        void onReceived(List<OnlineMessage> messages, boolean isOnline);
    }

    /** Sessions that changed (a new last message, unread count) or were deleted. */
    public interface SessionChangeListener {
        void onSessionChanged(List<Session> sessions);

        void onSessionDeleted(List<Session> sessions);
    }

    /** The result of a query, null when there is none. */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /** How a sent message fares: its status as it changes, then its success or failure. */
    public abstract static class SendMessageCallback {
        public void onStatusChanged(Message message, int status) {
        }

        public abstract void onSuccess(Message message);

        public abstract void onFailure(Message message, int code);
    }

    /** The form of {@link com.sankuai.xm.im.OperationCallback} that the SDK's callers name here. */
    public abstract static class OperationCallback<T> extends com.sankuai.xm.im.OperationCallback<T> {
    }
}
