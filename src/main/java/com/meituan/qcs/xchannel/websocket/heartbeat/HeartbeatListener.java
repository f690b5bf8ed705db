/*
 * Once the WebSocket HTTP upgrade response arrives, a check is scheduled every 10 seconds on the
 * global handler, and the server is pinged when no data has moved for the current interval. Pong
 * and response callbacks record activity and push the next check back, while close and failure
 * drop the task so it stops rescheduling. Each successful ping widens the interval by 10 seconds
 * up to 60. A failed send, or no traffic for interval plus 30 seconds after a ping, destroys the
 * connection and asks the manager to reconnect at once.
 */
package com.meituan.qcs.xchannel.websocket.heartbeat;

import android.os.Handler;
import android.os.SystemClock;

import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.codec.PingMessage;
import com.meituan.qcs.xchannel.codec.PongMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.report.ConnectReporter;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionListenerAdapter;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannel.websocket.connection.WebSocketConnection;

import java.util.concurrent.TimeUnit;

import okhttp3.Response;

/**
 * 心跳检查<br/>
 * 当连接上且在空闲期间内没有收发消息，则定时发送心跳消息，并轮询检查连接是否有效。<br/>
 * 包括以下内容：
 * <ul>
 * <li>记录转发时间、定时检查是否还有数据转发、心跳检测时间，判断是否超时</li>
 * </ul>
 */

public class HeartbeatListener extends ConnectionListenerAdapter {
    /**
     * Upper bound for interval; growth stops once it reaches this value.
     */
    private static final long MAX_INTERVAL_SECONDS = 60;
    private static final long DEFAULT_INTERVAL_SECONDS = 30;
    /**
     * Step added to interval after each successful ping.
     */
    private static final long RETRY_DELAY_SECONDS = 10;

    /**
     * Delay used by every reschedule of the check task.
     */
    private static final long CHECK_INTERVAL_SECONDS = 10;
    /**
     * Extra seconds allowed past interval for traffic to follow a ping before reconnecting.
     */
    private static final long TIMEOUT_SECONDS = 30;

    /**
     * Used to send pings and to reconnect; replaced on each HTTP response.
     */
    private ConnectionManager sender;
    private WebSocketConnection connection;
    /**
     * Pending check runnable, null before the first response and after close or failure; guarded
     * by this object's monitor.
     */
    private HeartbeatTask task;
    private Handler handler;

    /**
     * Values from SystemClock.elapsedRealtime, written from callbacks and read by the task, hence
     * volatile.
     */
    private volatile long lastTransferTime;
    private volatile long lastHeartbeatTime;

    // 当前的心跳间隔时间
    private volatile long interval;

    public HeartbeatListener() {
        interval = DEFAULT_INTERVAL_SECONDS;
    }

    @Override
    public void onHttpResponse(ConnectionManager manager, WebSocketConnection connection, Response response) {
        this.connection = connection;
        this.sender = manager;
        this.lastTransferTime = SystemClock.elapsedRealtime();
        // A new connection starts again from the 30-second interval; this is the only place it
        // shrinks.
        interval = DEFAULT_INTERVAL_SECONDS;

        if (handler == null) {
            handler = XChannelGlobal.getHandler();
        }
        synchronized (this) {
            if (task == null) {
                task = new HeartbeatTask();
            }
            // Removing first keeps at most one pending run when a response arrives while a check
            // is already queued.
            handler.removeCallbacks(task);
            handler.postDelayed(task, TimeUnit.SECONDS.toMillis(CHECK_INTERVAL_SECONDS));
        }
    }

    @Override
    public void onPush(ConnectionManager manager, WebSocketConnection connection, PongMessage pongMessage) {
            LogUtil.logToNetworkLog("onPong=" + (pongMessage == null ? -1 : pongMessage.getMsgId()));
            // Any pong counts as activity; a null message is logged with id -1.
            refreshLastTransferTime();
    }

    @Override
    public void onResponse(ConnectionManager manager, WebSocketConnection connection, ResponseMessage message) {
        super.onResponse(manager, connection, message);
        refreshLastTransferTime();
    }

    @Override
    public void onClosed(ConnectionManager manager, WebSocketConnection connection, int code, String reason) {
        super.onClosed(manager, connection, code, reason);
        // Stops checks so the task no longer pings or reconnects a closed connection.
        closeHeartbeat();
    }

    @Override
    public void onFailure(ConnectionManager manager, WebSocketConnection connection, Throwable throwable, int error, String errorMsg) {
        super.onFailure(manager, connection, throwable, error, errorMsg);
        closeHeartbeat();
    }

    private void closeHeartbeat() {
        synchronized (this) {
            if (task != null && handler != null) {
                handler.removeCallbacks(task);
                // Clearing task also makes a run already in progress skip its reschedule.
                task = null;
            }
        }
    }

    /**
     * Marks activity and restarts the 10-second countdown, so pings only follow a quiet stretch.
     */
    private void refreshLastTransferTime() {
        this.lastTransferTime = SystemClock.elapsedRealtime();
        LogUtil.info("refresh heartbeat transferTime");

        synchronized (this) {
            if (task != null && handler != null) {
                handler.removeCallbacks(task);
                handler.postDelayed(task, TimeUnit.SECONDS.toMillis(CHECK_INTERVAL_SECONDS));
            }
        }
    }

    private class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            LogUtil.info("HeartbeatTask run");

            // A disconnected socket ends the chain without rescheduling; only the next HTTP
            // response posts the task again.
            if (!connection.isConnected()) {
                return;
            }

            long currentTime = SystemClock.elapsedRealtime();
            // Worked example with no traffic after connect: checks near 10 and 20 s do nothing;
            // near 30 s idle 30 ≥ 29 sends a ping and interval becomes 40, then 50, then 60; from
            // then every check pings, and near 90 s idle reaches 60 + 30 with the last ping newer
            // than the last transfer, so the timeout branch reconnects.
            long idleTransferSeconds = TimeUnit.MILLISECONDS.toSeconds(currentTime - lastTransferTime);

            // 超过指定时间没有收发数据，则发送心跳消息
            long sendSeconds = interval;

            // 判断发送心跳消息后，是否在指定时间内有收到PONG消息
            if (lastTransferTime > 0 && lastHeartbeatTime > lastTransferTime
                    && idleTransferSeconds >= (sendSeconds + TIMEOUT_SECONDS)) {
                LogUtil.logToNetworkLog("heartbeat timeout");

                // 已超过，则直接重连
                XChannelGlobal.carrier.onHeartOvertimeReconnect();
                // Destroy comes before reconnecting, and the return skips rescheduling until a new
                // HTTP response.
                connection.destroy();
                sender.reconnectImmediately();
                ConnectReporter.reportDisconnect(2);
                return;
            }

            // 判断是否在定时发送数据或者心跳的窗口期
            if (idleTransferSeconds >= (sendSeconds - 1)) {
                // One second of slack lets a check landing just short of the interval still ping.
                if (!sendHeartbeat()) {
                    // 发送失败，直接重连
                    connection.destroy();
                    sender.reconnectImmediately();
                    ConnectReporter.reportDisconnect(1);
                    return;
                }

                // 发送成功后逐步延长心跳间隔，最长不超过上限
                if (sendSeconds < MAX_INTERVAL_SECONDS) {
                    // Steps run 30, 40, 50, 60, then stay at 60.
                    interval = sendSeconds + RETRY_DELAY_SECONDS;
                }
            }

            synchronized (HeartbeatListener.this) {
                // A task replaced or cleared by closeHeartbeat sees a different reference and
                // stops here instead of posting itself again.
                if (task != this) {
                    return;
                }
                handler.removeCallbacks(this);
                handler.postDelayed(this, TimeUnit.SECONDS.toMillis(CHECK_INTERVAL_SECONDS));
            }
        }
    }

    private boolean sendHeartbeat() {
        boolean heartbeatSent = false;
        PingMessage ping = new PingMessage();
        try {
            // Only a positive return from send counts as sent; an exception also counts as
            // failure.
            int r = sender.send(ping);
            heartbeatSent = r > 0;
        } catch (Exception e) {
            if (LogUtil.isEnabled()) {
                e.printStackTrace();
            }
        }
        LogUtil.logToNetworkLog("heartbeat id:" + ping.getMsgId() + " result=" + heartbeatSent);
        // Recorded even when sending failed, so the timeout branch compares it against the last
        // transfer.
        lastHeartbeatTime = SystemClock.elapsedRealtime();
        return heartbeatSent;
    }
}
