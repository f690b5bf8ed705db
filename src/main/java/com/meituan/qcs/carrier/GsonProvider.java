/*
 * Holds one Gson, built at class load, that reads and writes only @Expose fields, so
 * CarrierEvent's unannotated flags never reach its JSON.
 */
package com.meituan.qcs.carrier;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Gson对外Provider:提供getGson方法
 */
public class GsonProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation() //仅仅序列化有@Expose标记的字段
            .create();

    public static Gson getGson() {
        return GSON;
    }
}
