package com.dianping.monitor.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's Raptor/CAT custom metric reporter (kept under its shrunk name): collects
 * tags and values, and on send keeps the finished report in memory; no monitoring server here.
 */
public class n implements m {
    private static final List<Map<String, Object>> sent = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private final int appId;
    private final String uuid;
    private final Map<String, String> tags = new LinkedHashMap<>();
    private final Map<String, List<Float>> values = new LinkedHashMap<>();
    private String extra;

    public n(int appId, Context context) {
        this(appId, context, null);
    }

    public n(int appId, Context context, String uuid) {
        this.appId = appId;
        this.uuid = uuid;
    }

    public n(Context context, int appId, String uuid) {
        this(appId, context, uuid);
    }

    /** Adds a tag. */
    public synchronized n a(String key, String value) {
        tags.put(key, value);
        return this;
    }

    /** Adds values under a metric name. */
    public synchronized n a(String name, List<Float> list) {
        values.put(name, new ArrayList<>(list));
        return this;
    }

    /** Sets the report's extra content. */
    public synchronized n a(String extra) {
        this.extra = extra;
        return this;
    }

    /** Sends the report: kept in memory, and the reporter starts afresh. */
    public synchronized void a() {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("appId", appId);
        report.put("uuid", uuid);
        report.put("tags", new LinkedHashMap<>(tags));
        report.put("values", new LinkedHashMap<>(values));
        report.put("extra", extra);
        sent.add(report);
        tags.clear();
        values.clear();
        extra = null;
    }

    /** The reports sent so far. */
    public static List<Map<String, Object>> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
