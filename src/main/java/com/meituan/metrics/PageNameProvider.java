package com.meituan.metrics;

/**
 * A page that names itself to the metrics SDK (used instead of its class name).
 */
public interface PageNameProvider {

    String getName();
}
