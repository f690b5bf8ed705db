package com.meituan.metrics.speedmeter;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the maker's Metrics speed meter: times named steps from its start. */
public final class SpeedMeterTask {
    private final String name;
    private final long startTime;
    private final Map<String, Long> steps = new LinkedHashMap<>();
    private boolean reported;

    private SpeedMeterTask(String name, long startTime) {
        this.name = name;
        this.startTime = startTime;
    }

    public static SpeedMeterTask create(Object page) {
        return new SpeedMeterTask(page instanceof String ? (String) page : page.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public static SpeedMeterTask newInstance(String name) {
        return create(name);
    }

    public static SpeedMeterTask createWithStartTime(String name, long startTime) {
        return new SpeedMeterTask(name, startTime);
    }

    public String getName() {
        return name;
    }

    public synchronized SpeedMeterTask recordStep(String step) {
        steps.put(step, SystemClock.elapsedRealtime() - startTime);
        return this;
    }

    public synchronized SpeedMeterTask addStep(String step, long time) {
        steps.put(step, time - startTime);
        return this;
    }

    /** Each step's time since the start, in ms. */
    public synchronized Map<String, Long> getSteps() {
        return new LinkedHashMap<>(steps);
    }

    public synchronized void report() {
        reported = true;
    }

    public synchronized boolean isReported() {
        return reported;
    }
}
