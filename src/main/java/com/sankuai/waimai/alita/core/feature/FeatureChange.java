package com.sankuai.waimai.alita.core.feature;

/**
 * A change of a feature's data, handed to the repos that source it.
 */
public class FeatureChange {
}
