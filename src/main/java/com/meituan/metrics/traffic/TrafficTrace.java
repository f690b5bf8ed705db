package com.meituan.metrics.traffic;

import org.json.JSONObject;

/**
 * One way of counting the app's traffic, under its name: traceRecord is handed each record with
 * its type, and the counts are read as JSON and cleared by TrafficUtils. A trace counts only
 * while it is enabled.
 */
public abstract class TrafficTrace {
    private final String name;
    private volatile boolean enabled;

    protected TrafficTrace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void traceRecord(TrafficRecord trafficRecord, int type);

    /** The counts so far. */
    public abstract JSONObject toJson();

    public abstract void clear();
}
