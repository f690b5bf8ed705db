/*
 * One shared instance keeps its listeners in a copy-on-write list, so onTrafficRecord can loop
 * while another thread adds a listener, each loop seeing the list as it stood when it began.
 */
package com.meituan.metrics.traffic;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners that want each recorded request's traffic, and hands every record on to
 * them.
 */
public final class TrafficListenerManager {

    private static final TrafficListenerManager INSTANCE = new TrafficListenerManager();

    private final List<TrafficListener> listeners = new CopyOnWriteArrayList<>();

    private TrafficListenerManager() {
    }

    public static TrafficListenerManager getInstance() {
        return INSTANCE;
    }

    public void addListener(TrafficListener listener) {
        // Null and an already added listener are skipped, so each listener hears a record once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void onTrafficRecord(TrafficRecord record) {
        for (TrafficListener listener : listeners) {
            listener.onTrafficRecord(record);
        }
    }
}
