/*
 * Feature response that adds a features map to the fields it inherits from FeatureKey. Gson fills
 * the map from the JSON "features" key, and each key holds a list of cached results.
 */
package com.meituan.android.common.aidata.feature;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.aidata.cache.result.CacheResult;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

public class FeatureResponse extends FeatureKey {
    public static ChangeQuickRedirect changeQuickRedirect3;

    /**
     * Feature results grouped by key.
     */
    @SerializedName(value = "features")
    public Map<String, List<CacheResult>> features;
}
