package com.meituan.metrics.cache;

import com.meituan.metrics.sampler.SampleEvent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Metrics SDK's report cache: keeps the finished sample events, since no server takes them. */
public final class MetricsCache {
    private static final MetricsCache INSTANCE = new MetricsCache();
    private final List<SampleEvent> events = new ArrayList<>();

    private MetricsCache() {
    }

    public static MetricsCache getInstance() {
        return INSTANCE;
    }

    public synchronized void add(SampleEvent event) {
        if (event != null) {
            events.add(event);
        }
    }

    /** The events kept so far. */
    public synchronized List<SampleEvent> events() {
        return new ArrayList<>(events);
    }
}
