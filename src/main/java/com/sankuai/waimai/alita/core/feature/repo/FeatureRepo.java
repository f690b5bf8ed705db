package com.sankuai.waimai.alita.core.feature.repo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.feature.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One table of a feature: its name and its rows, feature key to value.
 */
public class FeatureRepo {
    private final String name;
    private final JSONObject features = new JSONObject();

    public FeatureRepo(@NonNull String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A copy of the table's features.
     */
    public synchronized JSONObject getFeatures() {
        try {
            return new JSONObject(features.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public synchronized void putFeature(String key, Object value) throws JSONException {
        features.put(key, value);
    }

    /** Answers with the table's features (a copy); the rows live here, so a reload reads the same. */
    public void load(boolean reload, @Nullable ResultCallback callback) {
        if (callback != null) {
            callback.onSuccess(getFeatures());
        }
    }
}
