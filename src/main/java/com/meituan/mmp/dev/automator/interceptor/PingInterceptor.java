/*
 * Answers System.ping by sending the received raw text straight back, so the reply carries the
 * same id and method as the request.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;

import com.meituan.mmp.dev.automator.WebSocketMessageBean;

import okhttp3.WebSocket;

public class PingInterceptor extends BaseNamedInterceptor {
    @Override
    public boolean intercept(@NonNull WebSocket webSocket, @NonNull WebSocketMessageBean cdpMessage, @NonNull String text) {
        webSocket.send(text);
        return true;
    }

    @Override
    public String getMethodName() {
        return "System.ping";
    }
}
