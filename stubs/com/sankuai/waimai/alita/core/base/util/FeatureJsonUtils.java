package com.sankuai.waimai.alita.core.base.util;

import com.sankuai.waimai.alita.core.feature.FeatureQuery;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the Alita runtime's feature JSON helpers: the entries of a table whose key is the
 * query's filter.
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
}
