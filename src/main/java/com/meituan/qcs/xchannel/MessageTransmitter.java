/*
 * Tracks outgoing TransferTasks over the shared ConnectionManager, from send until a response,
 * ack, cancel, failure or timeout settles them. Requests made while the connection is down wait in
 * a pending list and may trigger a reconnect. Once an HTTP response arrives for the connection,
 * sendNow flushes that list. Sent tasks are keyed by message id, each with one delayed timeout
 * runnable, and every path that settles a sent task removes both entries. The pending list is an
 * ArrayList touched only inside runnables posted to XChannelGlobal.getHandler(). The two maps are
 * concurrent because onAck and cancel(TransferTask) change them from the caller's thread.
 */
package com.meituan.qcs.xchannel;

import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.config.ConfigManager;
import com.meituan.qcs.xchannel.exception.NetErrorException;
import com.meituan.qcs.xchannel.report.ReportSender;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.qcs.xchannel.websocket.TransferTask;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionListenerAdapter;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannel.websocket.connection.WebSocketConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

// 对消息进行网络层的操作，包括超时、重连等
public class MessageTransmitter extends ConnectionListenerAdapter {

    private ArrayList<TransferTask> pendingTasks; //当前还未发送成功的task

    private ConcurrentHashMap<Long, TransferTask> sentTasks; //事务id到task的map

    private ConcurrentHashMap<Long, Runnable> timeoutRunnables; //id到超时任务的map

    /**
     * Set by onConnected and consumed by compareAndSet in whichever of onHttpResponse or onFailure
     * runs first, so each opening either clears or records error state at most once.
     */
    private AtomicBoolean opened; // 用于标记是否正确打开连接

    private ConnectionManager connection;

    /**
     * Elapsed-realtime millis of the last reconnect started by shouldReconnect; starts at 0.
     */
    private volatile long lastReconnectTime;

    /**
     * Last positive error code from onFailure, 0 when none. The first onHttpResponse after a
     * connect clears it, and send and shouldReconnect use it to fail or throttle new requests.
     */
    private volatile int errorCode;

    /**
     * Elapsed-realtime millis when errorCode was recorded, measured against the error-reconnect
     * interval.
     */
    private long lastErrorTime;

    public MessageTransmitter() {
        pendingTasks = new ArrayList<>();
        sentTasks = new ConcurrentHashMap<>();
        timeoutRunnables = new ConcurrentHashMap<>();
        opened = new AtomicBoolean(false);
        connection = ConnectionManager.getInstance();
    }


    /**
     * The work is posted so that pendingTasks is only touched on the handler thread.
     */
    public void send(TransferTask transferTask) {
        XChannelGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (connection.isActive()) {
                    sendNow(transferTask);
                } else {
                    if (LogUtil.isEnabled()) {
                        LogUtil.info("connection is not active and msg has add to prepare task at id="
                                + transferTask.getMessage().getMsgId());
                    }
                    pendingTasks.add(transferTask); //将请求放入等待列表，等待连接成功后发送
                    // The task is queued before shouldReconnect, which may start a reconnect as a
                    // side effect. Only when it declines and an earlier error is on record is the
                    // task dropped and failed with the negated code, e.g. errorCode 4 gives status
                    // -4.
                    if (!shouldReconnect() && errorCode > 0) {
                        pendingTasks.remove(transferTask);
                        transferTask.setStatus(-errorCode);
                    }
                }
            }
        });
    }

    /**
     * An acknowledged request needs no response: its timeout and sent entry are dropped on the
     * calling thread, then the task is cancelled on the handler thread.
     */
    public void onAck(@NonNull RequestMessage request2) {
        final long msgId = request2.getMsgId();
        cancelTimeout(msgId);

        final TransferTask task = sentTasks.remove(msgId);
        if (task != null) {
            XChannelGlobal.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    pendingTasks.remove(task);
                    task.cancel();
                }
            });
        }
    }

    /**
     * Unlinks the task from the pending list (posted), the sent map and its timeout without
     * calling task.cancel(); callers that need the task notified do that themselves, as
     * cancel(RequestMessage) does.
     */
    public void cancel(TransferTask task) {
        removePending(task);
        long msgId = task.getMessage().getMsgId();
        sentTasks.remove(msgId);
        cancelTimeout(msgId);
    }

    /**
     * 取消某个请求：找到发送它的 task，移除并标记为已取消，唤醒等待响应的一方
     */
    public void cancel(final RequestMessage message) {
        XChannelGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                TransferTask task = sentTasks.get(message.getMsgId());
                // A pending task is matched by object identity and overrides the sent-map lookup
                // by id.
                for (TransferTask pending : pendingTasks) {
                    if (pending.getMessage() == message) {
                        task = pending;
                    }
                }
                if (task != null) {
                    cancel(task);
                    task.cancel();
                }
            }
        });
    }

    /**
     * 连接建立时标记连接已打开
     */
    @Override
    public void onConnected(ConnectionManager connection) {
        super.onConnected(connection);
        opened.set(true);
    }

    @Override
    public void onHttpResponse(ConnectionManager connection, WebSocketConnection webSocketConnection, Response response) {
        super.onHttpResponse(connection, webSocketConnection, response);
        // Only the first response after onConnected clears the recorded error, so shouldReconnect
        // stops throttling on it.
        if (opened.compareAndSet(true, false)) {
            errorCode = 0;
            lastErrorTime = 0;
        }
        XChannelGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                //连接后，发送PendingTask
                for (TransferTask task : pendingTasks) {
                    // Each queued task gets one send attempt; clear() then empties the list
                    // whatever sendNow did with it.
                    sendNow(task);
                }
                pendingTasks.clear();
            }
        });
    }

    @Override
    public void onFailure(ConnectionManager connection, WebSocketConnection webSocketConnection, Throwable t, int errorCode, String reason) {
        super.onFailure(connection, webSocketConnection, t, errorCode, reason);
        // The parameter errorCode shadows the field. A positive code is stored with its time. A
        // NetErrorException without a positive code only changes the local value to 7, so pending
        // tasks fail with status 7 while the field stays unchanged. For other non-positive codes,
        // only tasks already sent on this connection are failed.
        if (opened.compareAndSet(true, false)) {
            if (errorCode > 0) {
                this.errorCode = errorCode;
                lastErrorTime = SystemClock.elapsedRealtime();
            } else if (t instanceof NetErrorException) {
                errorCode = 7;
            }
            failTasks(errorCode, webSocketConnection.getConnectionId());
        }
    }

    /**
     * 网络或业务错误快速取消任务，不等待超时
     *
     * @param status    错误状态
     * @param connectId 连接id
     */
    private void failTasks(final int status, final int connectId) {
        XChannelGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Sent tasks belonging to the failed connection get status 8 whatever the cause;
                // removing entries during the loop is allowed because ConcurrentHashMap iterators
                // are weakly consistent.
                Set<Long> keySet = sentTasks.keySet();
                if (keySet != null && !keySet.isEmpty()) {
                    for (Long key : keySet) {
                        if (key != null) {
                            TransferTask transferTask = sentTasks.get(key);
                            if (transferTask != null && transferTask.getConnId() == connectId) {
                                transferTask.setStatus(8);
                                sentTasks.remove(key);
                                cancelTimeout(key);
                            }
                        }
                    }
                }
                // 出错时让等待列表中的任务全部失败
                if (status > 0 || status == 7) {
                    Iterator<TransferTask> iterator = pendingTasks.iterator();
                    while (iterator.hasNext()) {
                        TransferTask task = iterator.next();
                        if (task != null) {
                            task.setStatus(status);
                        }
                        iterator.remove();
                    }
                    pendingTasks.clear();
                }
            }
        });
    }

    @Override
    public void onResponse(ConnectionManager connection, WebSocketConnection webSocketConnection, final ResponseMessage reply) {
        super.onResponse(connection, webSocketConnection, reply);
        XChannelGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                cancelTimeout(reply.getMsgId());
                // A reply whose id has no entry, because it was already settled or never tracked
                // here, is only logged.
                TransferTask task = sentTasks.remove(reply.getMsgId());
                if (task != null) {
                    task.setResponse(reply);
                } else {
                    LogUtil.logToNetworkLog("TransferTask transmitter onResponse not found " +
                            " msgid=" + reply.getMsgId() + " connId=" + webSocketConnection.getConnectionId());
                }
            }
        });
    }

    /**
     * 按配置判断是否可以重连，可以则立即重连
     *
     * @return true 已触发重连，false 未重连
     */
    private boolean shouldReconnect() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (!configManager.isReconnectOnRequest()) {
            LogUtil.logToNetworkLog("TransferTask transmitter isReconnect false");
            return false;
        }
        // With an interval of 10 seconds and the last reconnect 4000 ms ago, 4000 < 10000, so no
        // reconnect is started.
        if (SystemClock.elapsedRealtime() - lastReconnectTime < TimeUnit.SECONDS.toMillis(configManager.getReconnectOnRequestIntervalSeconds())) {
            LogUtil.logToNetworkLog("TransferTask transmitter reconnect interval " + configManager.getReconnectOnRequestIntervalSeconds());
            return false;
        }
        // While an error is on record, reconnecting needs isReconnectOnError and the error
        // interval to have passed since lastErrorTime; with errorCode 0 this gate is skipped.
        long spanTime = SystemClock.elapsedRealtime() - lastErrorTime;
        if (errorCode > 0 && (!configManager.isReconnectOnError()
                || spanTime < TimeUnit.SECONDS.toMillis(configManager.getReconnectOnErrorIntervalSeconds()))) {
            LogUtil.logToNetworkLog("TransferTask transmitter mLastErrorCode=" + errorCode + " isReconnectOnError " + !configManager.isReconnectOnError());
            return false;
        }

        LogUtil.logToNetworkLog("TransferTask transmitter reconnectOnRequest call");

        // The timestamp is set before reconnectImmediately, so later requests within the interval
        // are throttled even if this attempt fails.
        lastReconnectTime = SystemClock.elapsedRealtime();
        connection.reconnectImmediately();

        return true;
    }

    /**
     * Null-safe and posted, so it can be called from any thread; the removal happens later on the
     * handler thread, not before return.
     */
    private void removePending(final TransferTask task) {
        if (task == null) {
            return;
        }
        XChannelGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                pendingTasks.remove(task);
            }
        });
    }

    /**
     * A send() result above 0 counts as sent (it is logged as connid); only then is the task
     * tracked and given a timeout of getTimeout() milliseconds through postDelayed.
     */
    private void sendNow(TransferTask transferTask) {
        int send = transferTask.send();
        long msgId = transferTask.getMessage().getMsgId();
        if (send > 0) {
            sentTasks.put(msgId, transferTask);
            scheduleTimeout(msgId, transferTask.getTimeout());
        }

        LogUtil.logToNetworkLog("TransferTask transmitter send msgid=" + msgId + " connid=" + send);
    }

    private void cancelTimeout(long msgId) {
        // Removing from the map first makes a repeated call a no-op; removeCallbacks stops a
        // runnable that has not run yet.
        Runnable runnable = timeoutRunnables.remove(msgId);
        if (runnable == null) {
            return;
        }
        XChannelGlobal.getHandler().removeCallbacks(runnable);
    }

    private void scheduleTimeout(final long msgId, long timeout) {
        Handler handler = XChannelGlobal.getHandler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the handler after the delay; a task already settled has no sentTasks
                // entry, so markTimeout fires at most once per tracked send.
                timeoutRunnables.remove(msgId);
                TransferTask task = sentTasks.remove(msgId);
                if (task != null) {
                    //连接中断时PendingTask将一直处于等待状态，此处处理其超时逻辑
                    pendingTasks.remove(task);
                    task.markTimeout();
                }

                if (LogUtil.isEnabled()) {
                    LogUtil.info("future timeout removed at request id=" + msgId
                            + " total runnable count=" + timeoutRunnables.size());
                }
            }
        };
        // Registered before posting so cancelTimeout can find it at once.
        timeoutRunnables.put(msgId, runnable);
        handler.postDelayed(runnable, timeout);

        reportQueueSizes();
    }

    private void reportQueueSizes() {
        // Reports once any of the three collections exceeds 100 entries, e.g. 101 sent tasks.
        // Because it runs after each scheduled timeout, it repeats while a size stays above the
        // limit.
        if (timeoutRunnables.size() > 100 || sentTasks.size() > 100 || pendingTasks.size() > 100) {
            Map<String, Object> data = new HashMap<>();
            data.put("runnable_map_size", timeoutRunnables.size());
            data.put("id_to_task_size", sentTasks.size());
            data.put("prepare_task_size", pendingTasks.size());
            ReportSender.send("runnable_map_size", data);
        }

    }
}
