package com.meituan.metrics;

import java.util.Map;

/** Stand-in for the Metrics SDK's interface of a page that adds tags to the metrics taken on it. */
public interface TagsProvider {
    Map<String, Object> getTags(String name);
}
