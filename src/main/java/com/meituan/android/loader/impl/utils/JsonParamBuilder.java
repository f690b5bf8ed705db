/*
 * Collects string key/value pairs in a map, with chainable putters, and renders them as a flat
 * JSON object.
 */
package com.meituan.android.loader.impl.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonParamBuilder {
    public Map<String, String> params;

    public JsonParamBuilder() {
        params = new HashMap<>();
    }

    public JsonParamBuilder putString(String key, String value) {
        params.put(key, value);

        return this;
    }

    public JsonParamBuilder putInt(String key, int value) {
        // The int is stored as its decimal text, so 5 appears in the JSON as "5" and not as a
        // number.
        params.put(key, value + "");

        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        // The key order in the output follows HashMap iteration, not insertion order.
        return new JSONObject(params).toString();
    }
}
