package com.meituan.mmp.main;

import org.json.JSONObject;

/**
 * Stand-in for the MMP SDK's API callback: where a mini-program API's answer goes (the page that
 * called it).
 */
public interface IApiCallback {

    void onSuccess(JSONObject result);

    void onFail(JSONObject error);

    /** A failure that carries nothing. */
    default void onFail() {
        onFail(null);
    }
}
