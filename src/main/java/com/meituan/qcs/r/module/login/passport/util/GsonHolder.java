package com.meituan.qcs.r.module.login.passport.util;

import com.google.gson.Gson;

/**
 * The one Gson that the login module parses its payloads with.
 */
public final class GsonHolder {

    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
