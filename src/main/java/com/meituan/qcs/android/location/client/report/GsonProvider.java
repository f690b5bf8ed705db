/*
 * Holds one shared Gson instance that writes NaN and infinite floats as JSON values and leaves
 * HTML characters unescaped.
 */
package com.meituan.qcs.android.location.client.report;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
    private static Gson gson = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .create();

    public static Gson getGson() {
        return gson;
    }
}
