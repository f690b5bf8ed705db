package com.tencent.map.net;

import com.tencent.map.tools.net.NetResponse;

/**
 * Stand-in for the Tencent SDK's request callback. A request hands its answer to onResult (which
 * goes on to onSuccess and onResponse) and its failure to onException (which goes on to onError).
 */
public abstract class NetCallback {
    public void onResult(Object result) {
        onSuccess(result);
    }

    public void onSuccess(Object result) {
        if (result instanceof NetResponse) {
            onSuccess((NetResponse) result);
        }
    }

    public void onSuccess(NetResponse response) {
        onResponse(response);
    }

    public void onResponse(NetResponse response) {
    }

    public void onException(Exception exception) {
        onError(exception);
    }

    public void onError(Exception exception) {
    }

    public void onCancel() {
    }
}
