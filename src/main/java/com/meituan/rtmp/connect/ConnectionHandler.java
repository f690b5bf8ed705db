/*
 * Runs reconnect, socket-close and connect-timeout work for one RtmpConnection on the Looper this
 * handler is built with. Public methods only post or remove messages, so callers on any thread get
 * the real work done later on that looper, in queue order. A connect timeout posts a close message
 * instead of closing directly, so the close is handled in a later turn of the loop. The connection
 * is set by setConnection and cleared by release, and message paths that touch it skip the work
 * when it is null.
 */
package com.meituan.rtmp.connect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.report.ReportManager;
import com.meituan.rtmp.report.RtmpEventReporter;
import com.meituan.rtmp.utils.RtmpLogger;

public class ConnectionHandler extends Handler {
    /**
     * When PatchProxy finds a redirect registered here for a method, that call is dispatched to
     * the redirect and the body after the check is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static final int MSG_RECONNECT = 32;
    public static final int MSG_CLOSE_SOCKET = 33;
    private static final int MSG_CONNECT_TIMEOUT = 34;
    /**
     * Five seconds from startConnectTimeout until the timeout message fires, unless
     * cancelConnectTimeout removes it first.
     */
    private static final int CONNECT_TIMEOUT_MS = 5 * 1000;
    /**
     * Null until setConnection and again after release; handlers read it when a message is
     * dispatched, not when the message was posted.
     */
    private RtmpConnection connection;

    public ConnectionHandler(Looper looper) {
        super(looper);
        Object[] objArr = {looper};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f6199e4be30e4d24492bad1fde869464", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f6199e4be30e4d24492bad1fde869464");
        }
    }

    /**
     * Must be set before queued reconnect or close messages run, or they find null and do nothing.
     */
    public void setConnection(RtmpConnection connection) {
        this.connection = connection;
    }

    @Override
    public void handleMessage(Message msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5d52b44f2546f0da67effd20d9234d89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5d52b44f2546f0da67effd20d9234d89");
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_RECONNECT:
                doReconnect();
                break;
            case MSG_CLOSE_SOCKET:
                RtmpConnection current = this.connection;
                // Closes only a connection that is present and reports itself connected; a close
                // message that arrives after release or after the link has already dropped does
                // nothing.
                if (current != null && current.isConnected()) {
                    RtmpLogger.log("reconnect::really to close socket");
                    this.connection.closeSocket();
                    break;
                }
                break;
            case MSG_CONNECT_TIMEOUT:
                // The close goes through the queue again: closeSocket posts MSG_CLOSE_SOCKET, so
                // the socket closes in a later turn and still passes the isConnected check. The
                // timeout is reported whether or not anything gets closed.
                closeSocket();
                KeyRouteReport.getInstance().reportConnectFailMsg("connect timeout");
                break;
            default:
                break;
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a97baa10f6195959d4358b4f45db4cc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a97baa10f6195959d4358b4f45db4cc8");
            return;
        }
        // An Exception thrown while a message is handled is reported here instead of propagating
        // out of the looper, so messages queued after it still run.
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            ReportManager.getInstance().reportError(e);
        }
    }

    public void cancelReconnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b0e481257a9510886006c3bd3338cf4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b0e481257a9510886006c3bd3338cf4a");
            return;
        }
        // Drops every pending reconnect and close message, including extra ones queued by repeated
        // calls; a pending connect timeout stays queued.
        removeMessages(MSG_RECONNECT);
        removeMessages(MSG_CLOSE_SOCKET);
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "61f8bda8ed64fba1e8ac795cdc2e18d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "61f8bda8ed64fba1e8ac795cdc2e18d4");
            return;
        }
        // Unlike cancelReconnect, it also clears the connection. A connect timeout that is still
        // queued can then post a close, which finds null and does nothing.
        RtmpEventReporter.removeReconnect();
        removeMessages(MSG_RECONNECT);
        removeMessages(MSG_CLOSE_SOCKET);
        connection = null;
    }

    public void reconnectNow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "74f2d8d42b56d5af1adae9c2ad295910", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "74f2d8d42b56d5af1adae9c2ad295910");
            return;
        }
        // The message is queued behind messages already waiting, so the reconnect never runs
        // inside this call; calling this twice queues two reconnects.
        RtmpEventReporter.startReconnect(0);
        Message msg = new Message();
        msg.what = MSG_RECONNECT;
        sendMessage(msg);
    }

    public void reconnectDelayed(int delay) {
        Object[] objArr = {new Integer(delay)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1a6ce0a1e7cce7af3561fa1d8c675831", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1a6ce0a1e7cce7af3561fa1d8c675831");
            return;
        }
        // delay is in milliseconds; for example, 2000 runs doReconnect about two seconds later on
        // the looper thread unless cancelReconnect or release removes it first.
        RtmpEventReporter.startReconnect(delay);
        Message msg = new Message();
        msg.what = MSG_RECONNECT;
        sendMessageDelayed(msg, delay);
    }

    public void closeSocket() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d6f596c01354f52f0eec09c031941cb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d6f596c01354f52f0eec09c031941cb6");
            return;
        }
        // Only posts the request; whether a socket is actually closed is decided when
        // MSG_CLOSE_SOCKET is handled.
        RtmpEventReporter.disconnectAndReconnect();
        Message msg = new Message();
        msg.what = MSG_CLOSE_SOCKET;
        sendMessage(msg);
    }

    private void doReconnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "492be2a2487799aa0bab57da72d6fa15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "492be2a2487799aa0bab57da72d6fa15");
            return;
        }
        // The field is read once into a local, so the null check and the call use the same
        // reference even if release clears the field in between.
        RtmpConnection current = this.connection;
        if (current != null) {
            current.reconnect();
        }
    }

    public void startConnectTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "428afc700c5392da9515204ff7970f03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "428afc700c5392da9515204ff7970f03");
        } else {
            // Each call queues one more timeout, so two starts without a cancel fire two timeouts;
            // cancelConnectTimeout removes all of them.
            sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, CONNECT_TIMEOUT_MS);
        }
    }

    public void cancelConnectTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dc64706eb0f6075deae13662529bbd87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dc64706eb0f6075deae13662529bbd87");
        } else {
            // Must run once the connect succeeds; otherwise, five seconds after the start, the
            // timeout closes the connection if it is connected.
            removeMessages(MSG_CONNECT_TIMEOUT);
        }
    }
}
