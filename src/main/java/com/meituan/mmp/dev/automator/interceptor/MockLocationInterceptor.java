/*
 * Handles MMPNative.mockLocation by saving the message into shared static config and acknowledging
 * it with an empty success reply.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;

import com.meituan.mmp.dev.automator.WebSocketMessageBean;
import com.meituan.mmp.lib.devtools.automator.MockLocationConfig;

import okhttp3.WebSocket;

public class MockLocationInterceptor extends BaseResponseInterceptor {
    @Override
    public boolean intercept(@NonNull WebSocket webSocket, @NonNull WebSocketMessageBean cdpMessage, @NonNull String text) {
        // The whole raw message text is stored, not the parsed params; a later restoreLocation
        // message sets it back to null.
        MockLocationConfig.mockLocation = text;
        sendOkResponse(webSocket, cdpMessage);
        return true;
    }

    @Override
    public String getMethodName() {
        return "MMPNative.mockLocation";
    }
}
