package com.sankuai.waimai.alita.core.base.util;

import com.sankuai.waimai.alita.core.feature.FeatureQuery;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the Alita runtime's feature JSON helpers: the entries of a table whose key is the
 * query's filter, and a loaded table cut to the keys that the query asks for.
 */
public final class FeatureJsonUtils {
    private FeatureJsonUtils() {
    }

    public static JSONObject filterFeatures(JSONObject features, FeatureQuery query) throws JSONException {
        JSONObject result = new JSONObject();
        if (features == null || query == null || query.filter == null) {
            return result;
        }
        Iterator<String> keys = features.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals(query.filter)) {
                result.put(key, features.get(key));
            }
        }
        return result;
    }

    /**
     * The loaded data's entries under the query's feature keys (comma-separated); all of them when
     * the query names none.
     */
    public static JSONObject fillTable(JSONObject data, FeatureQuery query) {
        if (data == null || query == null || query.featureKeys == null || query.featureKeys.trim().isEmpty()) {
            return data;
        }
        JSONObject table = new JSONObject();
        for (String key : query.featureKeys.split(",")) {
            key = key.trim();
            if (!key.isEmpty() && data.has(key)) {
                try {
                    table.put(key, data.opt(key));
                } catch (JSONException ignored) {
                    // a key of the data itself always goes in
                }
            }
        }
        return table;
    }
}
