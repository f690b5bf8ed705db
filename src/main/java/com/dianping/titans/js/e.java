package com.dianping.titans.js;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A free-form JS bridge result: the values set with a(key, value), plus an error code and message
 * when the call fails.
 */
public class e {

    public int errorCode;

    public String errorMsg;

    private final JSONObject values = new JSONObject();

    public void a(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException ex) {
            // A NaN or infinite number cannot go to the page; the key is left out.
        }
    }

    /** The result as the page receives it. */
    public JSONObject a() {
        try {
            JSONObject json = new JSONObject(values.toString());
            if (errorCode != 0) {
                json.put("errorCode", errorCode);
            }
            json.putOpt("errorMsg", errorMsg);
            return json;
        } catch (JSONException ex) {
            // values holds only what JSONObject accepted, so it reads back.
            return new JSONObject();
        }
    }
}
