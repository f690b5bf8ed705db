// Stand-in for the Metrics SDK's traffic sampler: adds up the bytes sent and received per host.
package com.meituan.metrics.sampler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLongArray;

public final class TrafficSampler {

    private static final TrafficSampler INSTANCE = new TrafficSampler();

    private final Map<String, AtomicLongArray> byHost = new ConcurrentHashMap<>();

    private TrafficSampler() {
    }

    public static TrafficSampler getInstance() {
        return INSTANCE;
    }

    public void record(String host, long sent, long received) {
        AtomicLongArray totals = byHost.computeIfAbsent(host == null ? "" : host, h -> new AtomicLongArray(2));
        totals.addAndGet(0, sent);
        totals.addAndGet(1, received);
    }
}
