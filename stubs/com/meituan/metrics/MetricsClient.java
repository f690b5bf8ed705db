package com.meituan.metrics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's Metrics performance SDK: keeps the launch steps, marks, events and
 * exceptions that it is given, with their times, since no metrics server can be reached here.
 */
public final class MetricsClient {
    private static final MetricsClient INSTANCE = new MetricsClient();
    private static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());

    private final Map<String, Long> steps = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
    private final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());
    private volatile Context context;
    private volatile boolean launchTracking = true;

    private MetricsClient() {
    }

    public static MetricsClient getInstance() {
        return INSTANCE;
    }

    public MetricsClient init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    public Context getContext() {
        return context;
    }

    public MetricsClient recordStep(String step) {
        if (launchTracking) {
            steps.put(step, System.currentTimeMillis());
        }
        return this;
    }

    /** Closes the steps recorded so far: they are sent as {@link #report} sends them. */
    public void finish() {
        report();
    }

    public MetricsClient mark(String name) {
        steps.put(name, System.currentTimeMillis());
        return this;
    }

    /** Sends the marks so far: with no metrics server, they are kept as one reported event. */
    public void report() {
        events.add(new Object[] {"report", steps()});
    }

    public void endLaunch(Object... details) {
        steps.put("endLaunch", System.currentTimeMillis());
        launchTracking = false;
    }

    public void stopLaunchTracking() {
        launchTracking = false;
    }

    public void logEvent(Object... event) {
        events.add(event);
    }

    /** The steps and marks so far, with the time each was reached. */
    public Map<String, Long> steps() {
        synchronized (steps) {
            return new LinkedHashMap<>(steps);
        }
    }

    public static void reportException(Throwable throwable, int level, String tag, boolean caught) {
        exceptions.add(throwable);
    }

    public static void reportThrowable(Throwable throwable, int level, String tag, boolean caught) {
        exceptions.add(throwable);
    }

    public static List<Throwable> exceptions() {
        synchronized (exceptions) {
            return new ArrayList<>(exceptions);
        }
    }
}
