package com.sankuai.xm.base;

import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.network.httpurlconnection.RequestCallback;
import com.sankuai.xm.network.httpurlconnection.retry.DefaultRetryStrategy;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's HTTP request: an address, query parameters (to start with: no user,
 * "u" = "0"; no token, "al" empty; the login's cookie "ck"), a JSON body, a retry rule and the
 * callback. The sender fills in whose request it is.
 */
public class HttpRequest {
    private final String url;
    private final RequestCallback callback;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private JSONObject body;
    private DefaultRetryStrategy retryStrategy;

    public HttpRequest(String url, RequestCallback callback) {
        this.url = url;
        this.callback = callback;
        String cookie = LoginManager.getInstance().getCookie();
        params.put("u", "0");
        params.put("al", "");
        params.put("ck", cookie == null ? "" : cookie);
    }

    public String getUrl() {
        return url;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    public JSONObject getBody() {
        return body;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public DefaultRetryStrategy getRetryStrategy() {
        return retryStrategy;
    }

    public void setRetryStrategy(DefaultRetryStrategy retryStrategy) {
        this.retryStrategy = retryStrategy;
    }
}
