package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;

import com.meituan.mmp.dev.automator.WebSocketMessageBean;

import okhttp3.WebSocket;

/**
 * Each implementation handles CDP methods chosen by name; both callbacks receive non-null
 * arguments.
 */
public interface MessageInterceptor {
    /**
     * 判断某个 CDP 方法是不是需要由自己来处理
     *
     * @param methodName: CDP 方法名字 比如 Runtime.evaluate
     */
    boolean matchesMethod(@NonNull String methodName);

    /**
     * 拦截器拦截 mock 行为，返回值代表是否要拦截本次生效
     *
     * @param webSocket 连接
     * @param cdpMessage cdp 消息
     * @param text 原始消息
     */
    boolean intercept(@NonNull WebSocket webSocket, @NonNull WebSocketMessageBean cdpMessage, @NonNull String text);
}
