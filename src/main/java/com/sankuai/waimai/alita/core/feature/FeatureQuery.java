package com.sankuai.waimai.alita.core.feature;

/**
 * Which features to read: the feature (business) name, the table in it, a filter on the table's
 * keys, and the keys a table load asks for (comma-separated).
 */
public class FeatureQuery {
    public String featureName;
    public String tableKey;
    public String filter;
    public String featureKeys;
}
