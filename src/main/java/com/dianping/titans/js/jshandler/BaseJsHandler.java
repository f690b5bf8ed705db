package com.dianping.titans.js.jshandler;

import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of a web page's bridge call handler: it is handed the call ({@link JsBean}), does its
 * work in {@link #exec()}, and answers the page once through {@link #jsCallback} or
 * {@link #jsCallbackError}; the answer goes to the handler's {@link ResultListener}. The page it is
 * called from is its host ({@link #jsHost()}), handed in by the container with the call.
 */
public abstract class BaseJsHandler {
    private JsBean jsBean;
    private JsHost jsHost;
    private ResultListener resultListener;
    private JSONObject result;

    public abstract void exec();

    public void setJsBean(JsBean jsBean) {
        this.jsBean = jsBean;
    }

    public JsBean jsBean() {
        return jsBean;
    }

    public void setJsHost(JsHost jsHost) {
        this.jsHost = jsHost;
        JsHost.Current.set(jsHost);
    }

    public JsHost jsHost() {
        return jsHost;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /** The answer given to the page, or null before one was given. */
    public JSONObject result() {
        return result;
    }

    public int jsHandlerType() {
        return 0;
    }

    public boolean isApiSupported() {
        return true;
    }

    /** The handler's signature that grants it to pages outside the whitelist; none by default. */
    public String getSignature() {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    /** Answers success with no data. */
    public void jsCallback() {
        jsCallback(new JSONObject());
    }

    /** Answers with the given data; a result without a status counts as success. */
    public void jsCallback(JSONObject data) {
        JSONObject out = data == null ? new JSONObject() : data;
        try {
            if (!out.has("status")) {
                out.put("status", "success");
            }
        } catch (JSONException ignored) {
        }
        deliver(out);
    }

    /** Answers with the data written as JSON text; text that is no JSON object is an error. */
    public void jsCallback(String json) {
        try {
            jsCallback(new JSONObject(json));
        } catch (JSONException e) {
            jsCallbackError(-1, "bad result: " + e.getMessage());
        }
    }

    /** Answers a failure with only its message. */
    public void jsCallbackErrorMsg(String message) {
        jsCallbackError(-1, message);
    }

    public void jsCallbackError(int code, String message) {
        JSONObject out = new JSONObject();
        try {
            out.put("status", "fail");
            out.put("errorCode", code);
            out.put("errorMsg", message);
        } catch (JSONException ignored) {
        }
        deliver(out);
    }

    private void deliver(JSONObject out) {
        result = out;
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult(this, out);
        }
    }

    /** Takes a handler's answer to the page. */
    public interface ResultListener {
        void onResult(BaseJsHandler handler, JSONObject result);
    }
}
