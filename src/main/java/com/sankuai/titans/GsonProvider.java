/*
 * Keeps one lazily created Gson, built from a default GsonBuilder, so that callers reached through
 * getInstance share the same Gson configuration.
 */
package com.sankuai.titans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    private static GsonProvider instance;
    private Gson gson;
    private GsonBuilder gsonBuilder;

    public GsonProvider() {
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
    }

    public static GsonProvider getInstance() {
        // The first call creates the shared provider, and later calls return it.
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

}
