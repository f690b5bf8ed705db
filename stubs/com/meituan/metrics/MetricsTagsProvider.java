package com.meituan.metrics;

/** Stand-in for the Metrics SDK's tags provider under the name that fragments implement. */
public interface MetricsTagsProvider extends TagsProvider {
}
