/*
 * One shared instance keeps the collectors in a copy-on-write list, so it can be iterated while
 * another thread adds to it.
 */
package com.meituan.metrics.traffic;

import com.meituan.metrics.traffic.trace.SummaryTrace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the summary collectors that the app adds for its own modules' traffic.
 */
public final class TrafficManager {

    private static final TrafficManager INSTANCE = new TrafficManager();

    private final List<SummaryTrace> summaryCollectors = new CopyOnWriteArrayList<>();

    private TrafficManager() {
    }

    public static TrafficManager getInstance() {
        return INSTANCE;
    }

    public void addSummaryCollector(SummaryTrace collector) {
        // Null and a collector already held (by equals) are ignored.
        if (collector != null && !summaryCollectors.contains(collector)) {
            summaryCollectors.add(collector);
        }
    }
}
