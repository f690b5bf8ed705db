package com.meituan.metrics.lifecycle;

/**
 * Stand-in for the Metrics SDK's app lifecycle tracker: the app's state ("foreground" or
 * "background") as the host tells it; null until then.
 */
public final class MetricsLifecycle {
    public static volatile String state;

    private MetricsLifecycle() {
    }
}
