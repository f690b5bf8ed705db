package com.meituan.metrics.lifecycle;

/**
 * Stand-in for the Metrics SDK's lifecycle: the app's state as {@link MetricsLifecycle} holds it,
 * and the page's state (the same here, as no page tracker runs).
 */
public final class LifecycleManager {
    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private LifecycleManager() {
    }

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public String getAppState() {
        return MetricsLifecycle.state;
    }

    public String getPageState() {
        return MetricsLifecycle.state;
    }
}
