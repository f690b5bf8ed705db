package com.meituan.metrics.traffic;

import com.meituan.metrics.traffic.trace.j;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the summary collectors that the app adds for its own modules' traffic.
 */
public final class TrafficManager {

    private static final TrafficManager INSTANCE = new TrafficManager();

    private final List<j> summaryCollectors = new CopyOnWriteArrayList<>();

    private TrafficManager() {
    }

    public static TrafficManager getInstance() {
        return INSTANCE;
    }

    public void addSummaryCollector(j collector) {
        if (collector != null && !summaryCollectors.contains(collector)) {
            summaryCollectors.add(collector);
        }
    }
}
