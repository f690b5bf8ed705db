/*
 * Handles System.close by showing the message in a toast, closing the socket normally and telling
 * the AutomatorManager passed in at construction that the connection has ended.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;

import com.meituan.mmp.dev.automator.AutomatorManager;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.lib.utils.ToastUtils;

import okhttp3.WebSocket;

public class SystemCloseInterceptor extends BaseNamedInterceptor {
    private static final String TAG = "SystemCloseInterceptor";
    /**
     * Held so the close can be reported back to the manager; the constructor requires it to be
     * non-null.
     */
    private AutomatorManager automatorManager;

    public SystemCloseInterceptor(@NonNull AutomatorManager automatorManager) {
        this.automatorManager = automatorManager;
    }

    @Override
    public boolean intercept(@NonNull WebSocket webSocket, @NonNull WebSocketMessageBean cdpMessage, @NonNull String text) {
        ToastUtils.show(cdpMessage.toString());
        // Code 1000 is the WebSocket normal-closure status, and the reason echoes the method name;
        // the manager is notified right after, without waiting for the close handshake to finish.
        webSocket.close(1000, "System.close");
        automatorManager.onSocketClosed();
        ((TraceLog.Logger) null).log(TAG, cdpMessage.toString());
        return true;
    }

    @Override
    public String getMethodName() {
        return "System.close";
    }
}
