package com.sankuai.waimai.alita.core.feature;

import org.json.JSONObject;

/**
 * Feature values to load: the business (feature) they belong to, their table, and the values by
 * feature key.
 */
public class FeatureData {
    public String bizName;
    public String tableKey;
    public JSONObject features;
}
