/*
 * Holds one process-wide Gson that writes NaN and infinite numbers instead of throwing and leaves
 * characters such as < and & unescaped.
 */
package com.meituan.qcs.r.module.network.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;

public class GsonProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().disableHtmlEscaping().create();

    public static Gson getGson() {
        return GSON;
    }
}
