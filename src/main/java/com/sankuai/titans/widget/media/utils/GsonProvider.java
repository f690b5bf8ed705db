/*
 * Lazily creates one shared Gson that serializes only fields marked with @Expose.
 */
package com.sankuai.titans.widget.media.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * @description: Gson Provider 懒加载创建
 */

public class GsonProvider {

    private static volatile Gson gson = null;

    /**
     * 懒加载创建Gson
     *
     * @return Gson
     */
    public static Gson getGson() {
        if (gson == null) {
            // Double-checked locking: because gson is volatile, the second null check sees the
            // published instance, so only one Gson is built.
            synchronized (GsonProvider.class) {
                if (gson == null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                    gson = gsonBuilder.create();
                }
            }
        }
        return gson;
    }

}
