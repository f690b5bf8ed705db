/*
 * Shares one Gson instance that writes NaN and infinite floats instead of throwing, and leaves
 * HTML characters such as < unescaped.
 */
package com.meituan.qcs.android.aop.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    private static Gson GSON = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .create();

    public static Gson getGson() {
        return GSON;
    }
}
