/*
 * Handles MMPNative.setLocationSequence by saving the raw message into shared static config and
 * sending an empty success reply.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;

import com.meituan.mmp.dev.automator.WebSocketMessageBean;
import com.meituan.mmp.lib.devtools.automator.MockLocationConfig;

import okhttp3.WebSocket;

public class SetLocationSequenceInterceptor extends BaseResponseInterceptor {

    @Override
    public boolean intercept(@NonNull WebSocket webSocket, @NonNull WebSocketMessageBean cdpMessage, @NonNull String text) {
        // The full message text is kept, not just its params; a restoreLocation message resets it
        // to null.
        MockLocationConfig.locationSequence = text;
        sendOkResponse(webSocket, cdpMessage);
        return true;
    }

    @Override
    public String getMethodName() {
        return "MMPNative.setLocationSequence";
    }
}
