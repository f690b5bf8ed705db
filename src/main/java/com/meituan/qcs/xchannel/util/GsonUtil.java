/*
 * Provides one shared Gson that writes NaN and Infinity as literals instead of failing, and that
 * leaves characters such as < and & unescaped.
 */
package com.meituan.qcs.xchannel.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;

public class GsonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Gson gson = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .create();

    public static Gson getGson() {
        return gson;
    }
}
