/*
 * Turns an org.json object into plain Java collections: convert hands each key's value to
 * convertValue, which recurses into convert for nested objects and into itself for array items.
 */
package com.meituan.mmp.lib.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers of the MMP container.
 */
public class JsonUtils {

    /** A JSON object as a map; nested objects become maps, arrays lists, JSON null null. */
    public static Map<String, Object> convert(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, convertValue(object.opt(key)));
        }
        return map;
    }

    private static Object convertValue(Object value) {
        if (value instanceof JSONObject) {
            return convert((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(convertValue(array.opt(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through unchanged, and the JSONObject.NULL sentinel
        // becomes Java null, so {"a":null} gives a map whose key a maps to null.
        return value == JSONObject.NULL ? null : value;
    }
}
