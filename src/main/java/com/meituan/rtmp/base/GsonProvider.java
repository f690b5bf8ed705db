/*
 * Holds one shared Gson that writes NaN and Infinity instead of throwing, and leaves HTML
 * characters such as < and = unescaped.
 */
package com.meituan.rtmp.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 提供全局共用的 Gson 实例
 */
public class GsonProvider {
    private static Gson gson = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .create();

    public static Gson getGson() {
        return gson;
    }

}
