package com.meituan.android.common.sniffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's Sniffer monitoring SDK: keeps each event that it is given (business,
 * module, type and the details) in memory, in order, since no monitoring server can be reached.
 */
public final class MetricsReporter {
    private static final MetricsReporter INSTANCE = new MetricsReporter();
    private static final MetricsReporter SECONDARY = new MetricsReporter();

    private final List<List<Object>> events = Collections.synchronizedList(new ArrayList<List<Object>>());

    private MetricsReporter() {
    }

    public static MetricsReporter getInstance() {
        return INSTANCE;
    }

    public static MetricsReporter getSecondaryInstance() {
        return SECONDARY;
    }

    private void keep(String kind, String business, String module, String type, Object[] details) {
        List<Object> event = new ArrayList<>();
        event.add(kind);
        event.add(business);
        event.add(module);
        event.add(type);
        if (details != null) {
            event.addAll(Arrays.asList(details));
        }
        events.add(event);
    }

    /** The events given so far, each as [kind, business, module, type, details...]. */
    public List<List<Object>> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void record(String business, String module, String type, Object... details) {
        keep("record", business, module, type, details);
    }

    public void report(String business, String module, String type, Object... details) {
        keep("report", business, module, type, details);
    }

    public void reportAbnormal(String business, String module, String type, Object... details) {
        keep("abnormal", business, module, type, details);
    }

    public void reportNormal(String business, String module, String type, Object... details) {
        keep("normal", business, module, type, details);
    }

    public void reportDetail(String business, String module, String type, Object... details) {
        keep("detail", business, module, type, details);
    }

    public void reportError(String business, String module, String type, Object... details) {
        keep("error", business, module, type, details);
    }

    public void reportException(String business, String module, String type, Object... details) {
        keep("exception", business, module, type, details);
    }

    public void reportFailure(String business, String module, String type, Object... details) {
        keep("failure", business, module, type, details);
    }

    public void reportFailureWithMessage(String business, String module, String type, Object... details) {
        keep("failure", business, module, type, details);
    }

    public void reportIssue(String business, String module, String type, Object... details) {
        keep("issue", business, module, type, details);
    }

    public void reportSuccess(String business, String module, String type, Object... details) {
        keep("success", business, module, type, details);
    }
}
