package com.sankuai.waimai.alita.core.base.util;

import com.sankuai.waimai.alita.core.feature.ResultCallback;

import org.json.JSONObject;

/**
 * Stand-in for the Alita runtime's callback reporter: data or an error to a callback that may be
 * absent.
 */
public final class CallbackUtils {
    private CallbackUtils() {
    }

    public static void report(ResultCallback callback, JSONObject result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static void report(ResultCallback callback, Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
    }
}
