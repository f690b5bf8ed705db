/*
 * Keeps one process-wide registry of BaseFeature objects keyed by each feature's getType(). The
 * concurrent map lets register and lookup run from any thread.
 */
package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered features, by their type (the business name).
 */
public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();

    private final Map<String, BaseFeature> features = new ConcurrentHashMap<>();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public void registerFeature(@NonNull BaseFeature feature) {
        // Registering the same type again replaces the earlier feature, and a null type makes the
        // concurrent map throw.
        features.put(feature.getType(), feature);
    }

    @Nullable
    public BaseFeature getFeature(String type) {
        return type == null ? null : features.get(type);
    }
}
