/*
 * Wraps one OkHttp WebSocket attempt as a single-use connection with a fixed id, moving from idle
 * to connecting, connected and closed and never back. connect dials on ConnectionExecutor with
 * this object as the socket listener. onOpen stores the socket, and iam sends data on it. Failure,
 * a server close and destroy each move the state to closed, and only the first to arrive acts, so
 * listeners hear of the end at most once. Open events reach listeners directly, while failure,
 * closing and message events are posted to XChannelGlobal's handler, and each notification loops
 * over a copy of the listener list.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import android.support.annotation.NonNull;

import com.gartadex.sharksocket.SharkSocketClient;
import com.meituan.qcs.xchannel.ReConnectivityStageManager;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.exception.NetErrorException;
import com.meituan.qcs.xchannel.report.ConnectReporter;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.qcs.xchannel.util.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class WebSocketConnection extends WebSocketListener {
    /**
     * When PatchProxy reports a redirect for a guarded method through this field, the call goes to
     * accessDispatch and the method body after the check is skipped; every method here below
     * starts with that same check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lifecycle: connect moves IDLE to CONNECTING, onOpen moves it to CONNECTED, and onFailure,
     * onClosing or destroy move it to CLOSED; only the constructor ever sets IDLE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CLOSED = 3;

    /**
     * Sent by closeSocket on every close this class starts, whether after destroy, a late open or
     * a server close; 1001 is the WebSocket standard's going-away code.
     */
    public static final int CLOSE_CODE_GOING_AWAY = 1001;
    public static final int CLOSE_CODE_AUTH_FAILED = 4001;

    /**
     * 连接ID生成序列
     */
    private static AtomicInteger idSequence = new AtomicInteger(1);

    /**
     * Every write happens under the instance lock (setState or a synchronized block); volatile
     * lets the dial task on the executor see a close made on another thread.
     */
    private volatile int state;

    /**
     * 连接ID，一次完整的连接周期下保持唯一
     */
    private volatile int connectionId;

    /**
     * 客户端回调
     */
    private List<WebSocketConnectionListener> listeners;

    /**
     * 本次连接句柄
     */
    private volatile WebSocket socket;

    /**
     * 发起连接时设备是否无网络
     */
    private volatile boolean netAvailable;

    public WebSocketConnection() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3df8aeadba9ff83003cec6baf1bced74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3df8aeadba9ff83003cec6baf1bced74");
            return;
        }
        // 0 marks the id as unassigned, so the getConnectionId call below draws a fresh one from
        // the shared sequence now and fixes it for this object's lifetime.
        connectionId = 0;
        netAvailable = false;
        listeners = new ArrayList<>(1);
        getConnectionId();
        setState(STATE_IDLE);
    }

    @NonNull
    private List<WebSocketConnectionListener> snapshotListeners() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c777b88416af893e11cc2bb0ba4b3312", 4611686018427387904L)) {
            return (List<WebSocketConnectionListener>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c777b88416af893e11cc2bb0ba4b3312");
        }
        // The copy lets callbacks loop without holding the lock, so a listener that adds or
        // removes listeners mid-loop only changes the next round and cannot break this one.
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private void setState(int state) {
        Object[] args = {state};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d37e1120651ce94afafc86aae2428c27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d37e1120651ce94afafc86aae2428c27");
            return;
        }
        synchronized (this) {
            this.state = state;
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Object[] args = {webSocket, response};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3666b9308fdd43dc8c7a02a83b9c6f2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3666b9308fdd43dc8c7a02a83b9c6f2e");
            return;
        }
        super.onOpen(webSocket, response);

        boolean doClose;
        // A destroy that ran before the handshake finished has already set CLOSED; the check and
        // the socket store share one lock, so destroy either sees the stored socket and closes it,
        // or this check sees CLOSED.
        synchronized (this) {
            doClose = state == STATE_CLOSED;
            if (!doClose) {
                state = STATE_CONNECTED;
                this.socket = webSocket;
            }
        }

        // The late socket is closed with 1001 and no listener is told of the open.
        if (doClose) {
            closeSocket(webSocket);
            return;
        }

        // notify opened.
        for (WebSocketConnectionListener listener : snapshotListeners()) {
            listener.onOpen(this, response);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Object[] args = {webSocket, t, response};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7635008291e97a18cb94bfae0d07b1a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7635008291e97a18cb94bfae0d07b1a6");
            return;
        }
        super.onFailure(webSocket, t, response);
        // Read before the state changes, so a disconnect is reported only when the socket had
        // fully opened; a handshake failure is notified but not reported.
        boolean doReport = isConnected();
        synchronized (this) {
            // A close or destroy already ended this connection, so a later failure neither
            // notifies nor reports again.
            if (state == STATE_CLOSED) {
                return;
            }

            state = STATE_CLOSED;
            socket = null;
        }

        // These defaults stand when there is no body or it is not JSON.
        int code = -1;
        String msg = "";
        if (response != null && response.body() != null) {
            try {
                ResponseBody body = response.body();
                // string() reads and consumes the body; a body such as {"code":500,"msg":"x"}
                // yields code 500 and msg x, and a missing key falls back to -1 or empty.
                JSONObject result = new JSONObject(body.string());
                code = result.optInt("code", -1);
                msg = result.optString("msg", "");
            } catch (Exception e) {
                if (LogUtil.isEnabled()) {
                    e.printStackTrace();
                }
            }
        } else if (netAvailable) {
            LogUtil.info("trace_connect connect has not net");
            t = new NetErrorException(t);
            ReConnectivityStageManager.onNetLost();
        }
        // The flag is consumed by this failure.
        netAvailable = false;
        notifyFailure(t, code, msg);
        // 报告错误
        if (doReport) {
            // Reported with kind 5 here and kind 3 from onClosing; the message falls back to empty
            // only when t is null.
            ConnectReporter.reportDisconnect(5, null != t ? t.getLocalizedMessage() : "");
        }
    }

    /**
     * Captures the arguments and posts the loop to XChannelGlobal's handler; the listener list is
     * copied when the task runs, so once destroy has cleared it, a queued event reaches no one.
     */
    private void notifyFailure(final Throwable t, final int code, final String msg) {
        Object[] args = {t, code, msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6bdddd4d0df52b56e78ec372c9438eeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6bdddd4d0df52b56e78ec372c9438eeb");
            return;
        }
        XChannelGlobal.getHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "64ff549e1585d382392c6622412a19d0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false, "64ff549e1585d382392c6622412a19d0");
                    return;
                }
                for (WebSocketConnectionListener listener : snapshotListeners()) {
                    listener.onFailure(WebSocketConnection.this, t, code, msg);
                }
            }
        });
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Object[] args = {webSocket, code, reason};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7513ec9c85701619161bce5530ca7e4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7513ec9c85701619161bce5530ca7e4d");
            return;
        }
        super.onClosing(webSocket, code, reason);
        // The server began a close handshake; the same report flag and early return as in
        // onFailure keep this to one notification per connection.
        boolean doReport = isConnected();
        synchronized (this) {
            if (state == STATE_CLOSED) {
                return;
            }

            state = STATE_CLOSED;
            socket = null;
        }

        notifyClosing(code, reason);
        // Answers the server's close with 1001 after the notification is queued.
        closeSocket(webSocket);
        // 报告错误
        if (doReport) {
            // Carries the server's close code and reason, and only when the socket had opened.
            ConnectReporter.reportDisconnect(3, code, reason);
        }
    }

    private void notifyClosing(final int code, final String reason) {
        Object[] args = {code, reason};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6e004cd35caaef1718332aafdc5c164f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6e004cd35caaef1718332aafdc5c164f");
            return;
        }
        XChannelGlobal.getHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "dcccfe834831e0b3acf2de2f5c2535b1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false, "dcccfe834831e0b3acf2de2f5c2535b1");
                    return;
                }
                for (WebSocketConnectionListener listener : snapshotListeners()) {
                    listener.onClosing(WebSocketConnection.this, code, reason);
                }
            }
        });
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Object[] args = {webSocket, code, reason};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f2bb1df0d8e0b78636a75c2c1d763d0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f2bb1df0d8e0b78636a75c2c1d763d0a");
            return;
        }
        // Only logs and clears the flag; the state was already set to CLOSED by onClosing,
        // onFailure or destroy, so listeners get no separate closed event.
        super.onClosed(webSocket, code, reason);
        if (LogUtil.isEnabled()) {
            LogUtil.info("connection closed, code=" + code + ",reason=" + reason);
        }

        netAvailable = false;
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        Object[] args = {webSocket, bytes};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ae8ac6b422e1f73268f668fa16ef2add", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ae8ac6b422e1f73268f668fa16ef2add");
            return;
        }
        super.onMessage(webSocket, bytes);
        notifyMessage(bytes);
    }

    private void notifyMessage(final ByteString bytes) {
        Object[] args = {bytes};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6e0176986f1fd3ff22e351e59fdb131e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6e0176986f1fd3ff22e351e59fdb131e");
            return;
        }
        // One task is posted per frame, in arrival order, and each task calls every listener
        // present when it runs.
        XChannelGlobal.getHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "f3a3062f9f24af89984a61e53a4b2728", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false, "f3a3062f9f24af89984a61e53a4b2728");
                    return;
                }
                for (WebSocketConnectionListener listener : snapshotListeners()) {
                    listener.onMessage(WebSocketConnection.this, bytes);
                }
            }
        });
    }

    public void addListener(WebSocketConnectionListener listener) {
        Object[] args = {listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9bb6502e86c2b451e8b44389378847ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9bb6502e86c2b451e8b44389378847ff");
            return;
        }
        // Null is ignored and a listener already present (by equals) is not added twice, so each
        // listener is called once per event.
        synchronized (listeners) {
            if (listener == null) {
                return;
            }

            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(WebSocketConnectionListener listener) {
        Object[] args = {listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2473d8ec45512d3ad28ca3657b14a678", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2473d8ec45512d3ad28ca3657b14a678");
            return;
        }
        synchronized (listeners) {
            if (listener == null) {
                return;
            }

            // Removing a listener that is absent changes nothing.
            listeners.remove(listener);
        }
    }

    public void connect(final Request request, final SharkSocketClient client) {
        Object[] args = {request, client};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "00bf86a1ca17a73de8a1abfbbc93d7a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "00bf86a1ca17a73de8a1abfbbc93d7a2");
            return;
        }
        synchronized (this) {
            // Only an IDLE object dials, so each object connects at most once, and a call after
            // destroy does nothing.
            if (state != STATE_IDLE) {
                return;
            }

            state = STATE_CONNECTING;
        }

        // True only when a context exists and NetworkUtil reports no connection; with no context
        // it stays false.
        netAvailable = ConnectionManager.getInstance().getContext() != null && !NetworkUtil.isNetworkConnected(ConnectionManager.getInstance().getContext());
        // call in executor.
        ConnectionExecutor.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "8932cf92910b25890b96a0d7cb1434c9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false, "8932cf92910b25890b96a0d7cb1434c9");
                    return;
                }
                synchronized (this) {
                    // A destroy between connect and this task's run leaves the state CLOSED, so no
                    // socket is opened.
                    if (state == STATE_CLOSED) {
                        return;
                    }
                }
                // This object becomes the socket's listener, so the client's socket drives onOpen,
                // onMessage, onFailure and onClosing above.
                client.newWebSocket(request, WebSocketConnection.this);
            }
        });
    }

    /**
     * iam 在连接上向服务端发送数据
     *
     * @return 发送成功, 返回connectionId, 发送失败返回-1
     */
    public int iam(ByteString authData) {
        Object[] args = {authData};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7001f0cd0a1e114f92edd8c08e43c0b2", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7001f0cd0a1e114f92edd8c08e43c0b2");
        }
        synchronized (this) {
            // socket is set only in onOpen and cleared on failure, closing or destroy, so before
            // the open or after the end this returns -1; OkHttp's send returning false, as on a
            // closing socket or a full outgoing queue, also gives -1.
            return (socket != null && socket.send(authData)) ? getConnectionId() : -1;
        }
    }

    public synchronized boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public synchronized boolean isConnecting() {
        return state == STATE_CONNECTING;
    }

    public void destroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d7b9c367425220b080ebed4f75f4f286", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d7b9c367425220b080ebed4f75f4f286");
            return;
        }
        LogUtil.info("destroy connection at=" + getConnectionId());
        // CLOSED is set first, so a later onOpen closes its socket and later failure or closing
        // events return early.
        setState(STATE_CLOSED);
        synchronized (listeners) {
            // Events already posted to the handler find an empty list when they run.
            listeners.clear();
        }

        WebSocket fd;
        // 立刻置空, 本次内容不再回调.
        synchronized (this) {
            // Taken and cleared under the lock so iam sees no socket at once; the close itself
            // runs outside the lock.
            fd = socket;
            socket = null;
        }

        netAvailable = false;
        closeSocket(fd);
    }

    private void closeSocket(WebSocket socket) {
        Object[] args = {socket};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a7e243433a24aa4b7ae440715e7719f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a7e243433a24aa4b7ae440715e7719f8");
            return;
        }
        // Null is allowed, as when destroy runs before the open; an exception from close is logged
        // and swallowed so the caller carries on.
        try {
            if (socket != null) {
                socket.close(CLOSE_CODE_GOING_AWAY, "");
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    public synchronized int getConnectionId() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3b49ba6b099b363905c8e9322a310fbf", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3b49ba6b099b363905c8e9322a310fbf");
        }
        // Once assigned, the id never changes, so every later call returns the same value.
        if (connectionId != 0) {
            return connectionId;
        }

        // 32位
        connectionId = idSequence.getAndIncrement();
        // 如果大于最大值, 重置sequence
        if (connectionId >= Integer.MAX_VALUE || connectionId <= Integer.MIN_VALUE) {
            idSequence.set(1);
            connectionId = idSequence.getAndIncrement();
        }
        return connectionId;
    }
}
