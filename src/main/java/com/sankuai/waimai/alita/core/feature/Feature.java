package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

import java.util.List;

/**
 * A feature: the items it groups, an item's extra data, and the load of its data for a config key.
 */
public interface Feature {
    @Nullable
    List<String> getItems();

    @Nullable
    JSONObject getExtra(@NonNull String item);

    /**
     * Loads the feature's data for the config key; the events (may be null) say what to produce.
     */
    void load(@Nullable String configKey, @Nullable List<JSONObject> events, @Nullable ResultCallback callback);
}
