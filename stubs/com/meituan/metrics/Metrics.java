// Stand-in for the Metrics SDK's entry point: keeps the settings, listeners and start-up marks in
// memory; nothing is sent.
package com.meituan.metrics;

import android.app.Application;
import android.os.SystemClock;

import com.meituan.metrics.config.BaseMetricsConfig;
import com.meituan.metrics.traffic.TrafficAnomalyListener;
import com.meituan.metrics.traffic.TrafficTraceListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Metrics {

    private static final Metrics INSTANCE = new Metrics();

    private final Map<String, Long> marks = new ConcurrentHashMap<>();
    private final List<TrafficAnomalyListener> anomalyListeners = new CopyOnWriteArrayList<>();
    private final List<TrafficTraceListener> traceListeners = new CopyOnWriteArrayList<>();
    private volatile boolean debug;
    private volatile BaseMetricsConfig config;

    private Metrics() {
    }

    public static Metrics getInstance() {
        return INSTANCE;
    }

    public Metrics setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Metrics init(Application application, BaseMetricsConfig metricsConfig) {
        this.config = metricsConfig;
        return this;
    }

    public Metrics addAnomalyListener(TrafficAnomalyListener listener) {
        anomalyListeners.add(listener);
        return this;
    }

    public Metrics addTraceListener(TrafficTraceListener listener) {
        traceListeners.add(listener);
        return this;
    }

    /** Records when a start-up step was reached, in milliseconds since boot. */
    public void mark(String name) {
        marks.put(name, SystemClock.elapsedRealtime());
    }

    /** Exceptions that an SDK caught: printed, since there is no server to send them to. */
    public static void reportException(Throwable throwable, int level, String module, boolean sync) {
        System.err.println("Metrics exception (" + module + ", level " + level + "): " + throwable);
    }
}
