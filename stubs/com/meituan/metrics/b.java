package com.meituan.metrics;

import com.meituan.metrics.traffic.g;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Metrics SDK's monitor switchboard under its shrunk name {@code b}: the
 * realtime monitor is started with {@link #m()} and stopped with {@link #n()}; {@link #b(boolean)}
 * switches the collection of traffic records, {@link #q()} hands them over for upload, and
 * {@link #a(g)} registers a listener of intercepted traffic. No monitor, interceptor or server runs
 * here: the switches and listeners are kept, and an upload is only logged.
 */
public final class b {
    private static final b INSTANCE = new b();

    private volatile boolean realtimeMonitor;
    private volatile boolean collectTraffic;
    private final List<g> trafficListeners = new CopyOnWriteArrayList<>();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    public void m() {
        realtimeMonitor = true;
    }

    public void n() {
        realtimeMonitor = false;
    }

    public void a(g listener) {
        trafficListeners.add(listener);
    }

    public void b(boolean collect) {
        collectTraffic = collect;
    }

    public static void q() {
        System.out.println("Metrics: traffic upload (collecting: " + INSTANCE.collectTraffic
                + ", realtime monitor: " + INSTANCE.realtimeMonitor + ")");
    }
}
