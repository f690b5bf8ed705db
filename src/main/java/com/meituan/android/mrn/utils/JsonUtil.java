package com.meituan.android.mrn.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson conversion for MRN's stored beans; text that does not parse gives null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
