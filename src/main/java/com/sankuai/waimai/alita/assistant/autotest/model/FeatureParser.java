/*
 * Converts one JSON feature object into a FeatureData by copying its business name, table key and
 * nested features object; a null input yields null rather than an empty FeatureData.
 */
package com.sankuai.waimai.alita.assistant.autotest.model;

import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.feature.FeatureData;

import org.json.JSONObject;

public class FeatureParser {
    private static final String KEY_BIZ_NAME = "biz_name";
    private static final String KEY_TABLE_KEY = "table_key";
    private static final String KEY_FEATURES = "features";

    @Nullable
    public static FeatureData parse(@Nullable JSONObject featureObject) {
        FeatureData feature = null;
        if (featureObject != null) {
            feature = new FeatureData();
            // optString turns a missing key into an empty string, while optJSONObject leaves
            // features null when the key is absent or does not hold an object.
            feature.bizName = featureObject.optString(KEY_BIZ_NAME);
            feature.tableKey = featureObject.optString(KEY_TABLE_KEY);
            feature.features = featureObject.optJSONObject(KEY_FEATURES);
        }
        return feature;
    }
}
