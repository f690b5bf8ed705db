package com.meituan.mmp.lib.api;

import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

/**
 * Stand-in for the MMP engine's callback adapter: hands each answer on to the callback that it
 * wraps; a subclass overrides the answers that it handles itself.
 */
public class ApiCallbackAdapter implements IApiCallback {

    protected final IApiCallback callback;

    public ApiCallbackAdapter(IApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onFail(JSONObject error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
