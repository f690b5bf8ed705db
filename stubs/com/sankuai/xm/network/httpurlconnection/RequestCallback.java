package com.sankuai.xm.network.httpurlconnection;

import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's HTTP callback: the answer's data, or a code and reason.
 */
public interface RequestCallback {
    void onSuccess(JSONObject data) throws Exception;

    void onFailure(int code, String message) throws Exception;
}
