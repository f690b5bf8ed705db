package com.dianping.titans.js;

import org.json.JSONObject;

/**
 * Stand-in for the Titans (KNB) web container's bridge call: the method that the page called, its
 * arguments (raw and parsed; the container's own handlers read the parsed ones as params) and the
 * callback id. The one-letter fields are the shrunk names that
 * some handlers use for the same values (d = the raw arguments, e = the parsed arguments).
 */
public class JsBean {
    public String method;
    public String callbackId;
    public String url;
    public String argsString;
    public JSONObject args;
    public JSONObject argsJson;
    public JSONObject params;
    public String d;
    public JSONObject e;

    public JsBean(String method, String argsString, String callbackId) {
        this.method = method;
        this.callbackId = callbackId;
        this.argsString = argsString == null ? "" : argsString;
        JSONObject parsed;
        try {
            parsed = new JSONObject(this.argsString.isEmpty() ? "{}" : this.argsString);
        } catch (org.json.JSONException ex) {
            parsed = new JSONObject();
        }
        this.args = parsed;
        this.argsJson = parsed;
        this.params = parsed;
        this.d = this.argsString;
        this.e = parsed;
    }
}
