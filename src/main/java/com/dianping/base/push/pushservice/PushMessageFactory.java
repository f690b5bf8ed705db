package com.dianping.base.push.pushservice;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the messages that the push service sends back to the push server.
 */
public final class PushMessageFactory {
    private PushMessageFactory() {
    }

    /**
     * {"eventType": type, "token": the device's push token, "time": ms, "data": event}.
     */
    public static String buildMessage(Context context, int eventType, JSONObject event) {
        JSONObject message = new JSONObject();
        try {
            message.put("eventType", eventType);
            message.put("token", h.f(context));
            message.put("time", System.currentTimeMillis());
            message.put("data", event);
        } catch (JSONException e) {
            DebugLogger.error(PushMessageFactory.class.getSimpleName(), e.toString());
        }
        return message.toString();
    }
}
