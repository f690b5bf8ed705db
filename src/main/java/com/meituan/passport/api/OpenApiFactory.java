package com.meituan.passport.api;

import com.meituan.passport.utils.ApiClientProvider;

/**
 * Hands the retrieve-password screens the passport server's OpenApi (ApiClientProvider's client
 * for the configured host); as AccountApiFactory, each call's error comes out unwrapped.
 */
public final class OpenApiFactory {

    private static final OpenApiFactory INSTANCE = new OpenApiFactory();

    private OpenApiFactory() {
    }

    public static OpenApiFactory getInstance() {
        return INSTANCE;
    }

    public OpenApi create() {
        return AccountApiFactory.unwrapping(OpenApi.class, ApiClientProvider.getOpenApi());
    }
}
