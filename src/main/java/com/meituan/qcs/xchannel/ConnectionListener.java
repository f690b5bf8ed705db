/*
 * onConnected stamps the start time, and the next success or failure callback reports the time
 * since then; elapsed gives 0 if no stamp was taken yet.
 */
package com.meituan.qcs.xchannel;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.qcs.xchannel.report.ConnectReporter;
import com.meituan.qcs.xchannel.util.NetworkUtil;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionListenerAdapter;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannel.websocket.connection.WebSocketConnection;

import okhttp3.Response;

/**
 * Reports the result of each connect attempt (ConnectReporter.reportConnectResult): success with
 * the time the handshake took, or failure with whether the device had a network at the time.
 */
public class ConnectionListener extends ConnectionListenerAdapter {

    private final Context context;
    /**
     * Volatile because it is written in one connection callback and read in others; 0 means
     * onConnected has not run.
     */
    private volatile long connectStartTime;

    public ConnectionListener(Context context) {
        // Keeps the application context, so a short-lived context passed in is not held; a null
        // context stays null.
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public void onConnected(ConnectionManager connectionManager) {
        connectStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onHttpResponse(ConnectionManager connectionManager, WebSocketConnection connection, Response response) {
        ConnectReporter.reportConnectResult(ConnectReporter.RESULT_SUCCESS, elapsed());
    }

    @Override
    public void onFailure(ConnectionManager connectionManager, WebSocketConnection connection, Throwable throwable,
            int code, String reason) {
        // Without a context the failure counts as remote; with one, having no network at this
        // moment marks it local.
        int subResult = context != null && !NetworkUtil.isNetworkConnected(context)
                ? ConnectReporter.SUB_RESULT_LOCAL : ConnectReporter.SUB_RESULT_REMOTE;
        // The server's reason is preferred; the throwable's message fills in only when reason is
        // null or empty.
        String msg = reason;
        if ((msg == null || msg.isEmpty()) && throwable != null) {
            msg = throwable.getMessage();
        }
        ConnectReporter.reportConnectResult(ConnectReporter.RESULT_FAILURE, subResult, msg, elapsed());
    }

    private long elapsed() {
        long start = connectStartTime;
        return start == 0 ? 0 : SystemClock.elapsedRealtime() - start;
    }
}
