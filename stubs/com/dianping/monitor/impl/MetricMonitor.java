package com.dianping.monitor.impl;

import android.content.Context;

import java.util.List;

/** Stand-in for the maker's Raptor metric monitor: the named form of the custom reporter {@link n}. */
public class MetricMonitor {
    private final n reporter;

    public MetricMonitor(int appId, Context context) {
        this.reporter = new n(appId, context);
    }

    public MetricMonitor addTag(String key, String value) {
        reporter.a(key, value);
        return this;
    }

    public MetricMonitor addValues(String name, List<Float> values) {
        reporter.a(name, values);
        return this;
    }

    public void send() {
        reporter.a();
    }
}
