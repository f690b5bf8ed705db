package com.dianping.dataservice.mapi.impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;

/**
 * Turns a mapi response body into its result: a JSON object or array when the body is JSON,
 * else the bytes as they came.
 */
public class MapiResultParser {

    public static Object parse(byte[] data) {
        if (data == null) {
            return null;
        }
        String text = new String(data, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            try {
                Object value = new JSONTokener(text).nextValue();
                if (value instanceof JSONObject || value instanceof JSONArray) {
                    return value;
                }
            } catch (JSONException e) {
                // not JSON: the bytes are the result
            }
        }
        return data;
    }
}
