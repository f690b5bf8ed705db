package com.sankuai.waimai.alita.core.jsexecutor.modules;

import android.text.TextUtils;

import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import org.json.JSONObject;

/**
 * A native method that JS calls (see {@link JsHandler}); subclasses do the work in
 * {@link #process}. The static switch tells whether native calls run for the debugger: the
 * debugger turns it on before it runs one and off when its connection drops.
 */
public abstract class JsExecutorSwitch implements JsHandler {

    private static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public abstract void process(String taskKey, String args, String callbackId, JsCallback callback);

    public abstract String getMethodName();

    public void invoke(String taskKey, String args, String callbackId, JsCallback callback) {
        process(taskKey, args, callbackId, callback);
    }

    @Override
    public void handle(String taskKey, String args, String callbackId, JsCallback callback) {
        process(taskKey, args, callbackId, callback);
    }

    /**
     * Answers {"code": code, "msg": msg, "data": data}.
     */
    public void sendCallback(String taskKey, JsCallback callback, String callbackId, int code, String msg, Object data) {
        if (callback == null || TextUtils.isEmpty(callbackId)) {
            AlitaLogger.log("NativeCallback | " + taskKey + " no callback");
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("msg", msg);
            result.put("data", data);
            callback.onResult(callbackId, result.toString());
        } catch (Exception e) {
            AlitaLogger.log("NativeCallback | callFailed -> " + e.getMessage());
        }
    }

    /**
     * Answers {"code": -1, "msg": message, "data": "{}"}, as {@link BaseJsModule} does.
     */
    public void sendErrorCallback(JsCallback callback, String callbackId, String message) {
        sendCallback(null, callback, callbackId, -1, message, "{}");
    }
}
