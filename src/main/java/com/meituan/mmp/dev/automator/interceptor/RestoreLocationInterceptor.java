/*
 * Handles MMPNative.restoreLocation by clearing the mock location state in shared static config
 * and acknowledging the request.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;

import com.meituan.mmp.dev.automator.WebSocketMessageBean;
import com.meituan.mmp.lib.devtools.automator.MockLocationConfig;

import okhttp3.WebSocket;

public class RestoreLocationInterceptor extends BaseResponseInterceptor {
    @Override
    public String getMethodName() {
        return "MMPNative.restoreLocation";
    }

    @Override
    public boolean intercept(@NonNull WebSocket webSocket, @NonNull WebSocketMessageBean cdpMessage, @NonNull String text) {
        // Both fields are reset, which undoes values left by both mockLocation and
        // setLocationSequence messages.
        MockLocationConfig.mockLocation = null;
        MockLocationConfig.locationSequence = null;
        sendOkResponse(webSocket, cdpMessage);
        return true;
    }
}
