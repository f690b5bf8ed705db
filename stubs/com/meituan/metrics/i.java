package com.meituan.metrics;

/** Stand-in for the Metrics SDK's tags provider under its shrunk name {@code i}. */
public interface i extends TagsProvider {
}
