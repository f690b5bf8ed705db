package com.sankuai.titans.protocol.utils;

import com.google.gson.Gson;

/**
 * The web container's shared JSON helper (its name as the build left it): one Gson for the
 * values that it writes to pages.
 */
public final class ItemClickSupport {

    private static final Gson GSON = new Gson();

    private ItemClickSupport() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
