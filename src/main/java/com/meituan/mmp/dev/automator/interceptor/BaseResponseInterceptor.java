/*
 * Uses the same exact-name matching as the named base and adds a helper that acknowledges a
 * request with an empty success result, so subclasses can reply once their side effect is done.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.mmp.dev.automator.WebSocketMessageBean;

import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponseInterceptor implements MessageInterceptor {
    @Override
    public boolean matchesMethod(@NonNull String methodName) {
        return TextUtils.equals(methodName, getMethodName());
    }

    public abstract String getMethodName();


    /**
     * Builds {"id": request id, "result": {}}, echoing the request id so the client can pair reply
     * and request; if put throws a JSONException, the partly built object is still sent.
     */
    public void sendOkResponse(@NonNull WebSocket webSocket, @NonNull WebSocketMessageBean cdpMessage) {
        JSONObject okResponse = new JSONObject();
        try {
            okResponse.put("id", cdpMessage.id);
            okResponse.put("result", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webSocket.send(okResponse.toString());
    }
}
