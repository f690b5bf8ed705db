package com.dianping.monitor.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's CAT page-view monitor (kept under its shrunk name): the app subclasses
 * it to supply the union id; pv4 and the page speed records (start, steps, send) keep each record,
 * with that id, in memory. No monitoring server here.
 */
public abstract class a implements com.dianping.monitor.i {
    /** Debug logging switch, shared by every monitor. */
    public static boolean DEBUG;

    private static final List<Map<String, Object>> sent = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private final int appId;

    public a(Context context, int appId) {
        this.appId = appId;
    }

    public abstract String getUnionid();

    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
                    int responseBytes, int responseTime, String ip, String extend) {
        sent.add(record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend));
    }

    private Map<String, Object> record(long time, String command, int network, int tunnel, int code, int requestBytes,
                                       int responseBytes, int responseTime, String ip, String extend) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("appId", appId);
        record.put("unionId", getUnionid());
        record.put("time", time);
        record.put("command", command);
        record.put("network", network);
        record.put("tunnel", tunnel);
        record.put("code", code);
        record.put("requestBytes", requestBytes);
        record.put("responseBytes", responseBytes);
        record.put("responseTime", responseTime);
        record.put("ip", ip);
        record.put("extend", extend);
        return record;
    }

    /**
     * The same record, with the command passed through {@link #getCommand} first; the sampling
     * rate is kept in the record (nothing is dropped here).
     */
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
                    int responseBytes, int responseTime, String ip, String extend, int samplingRate) {
        Map<String, Object> record = record(time, getCommand(command), network, tunnel, code, requestBytes,
                responseBytes, responseTime, ip, extend);
        record.put("samplingRate", samplingRate);
        sent.add(record);
    }

    /** The same record as the sampled form, with the caller's last flag kept beside it. */
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
                    int responseBytes, int responseTime, String ip, String extend, int samplingRate, boolean flag) {
        Map<String, Object> record = record(time, getCommand(command), network, tunnel, code, requestBytes,
                responseBytes, responseTime, ip, extend);
        record.put("samplingRate", samplingRate);
        record.put("flag", flag);
        sent.add(record);
    }

    /** A record without ip, extend or sampling rate. */
    public void pv(long time, String command, int network, int tunnel, int code, int requestBytes,
                   int responseBytes, int responseTime) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, null, null);
    }

    /** A network record, as {@link #pv4(long, String, int, int, int, int, int, int, String, String, int)} takes it. */
    public void pv4(com.dianping.monitor.f entity) {
        pv4(entity.b, entity.c, entity.d, entity.e, entity.f, entity.g, entity.h, entity.i, entity.j, entity.k, entity.l);
    }

    public int getAppId() {
        return appId;
    }

    private final Map<String, Map<String, Object>> pageEvents = new LinkedHashMap<>();

    /** A page's speed record starts now; its steps follow, and {@link #sendEvent} sends it. */
    public synchronized void startEvent(String page) {
        startEvent(page, System.currentTimeMillis());
    }

    public synchronized void startEvent(String page, long startTime) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("appId", appId);
        event.put("unionId", getUnionid());
        event.put("page", page);
        event.put("startTime", startTime);
        event.put("steps", new LinkedHashMap<Integer, Integer>());
        pageEvents.put(page, event);
    }

    /** A step of the page, timed from the page's start. */
    public synchronized void addEvent(String page, int step) {
        Map<String, Object> event = pageEvents.get(page);
        if (event != null) {
            addEvent(page, step, (int) (System.currentTimeMillis() - (Long) event.get("startTime")));
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized void addEvent(String page, int step, int duration) {
        Map<String, Object> event = pageEvents.get(page);
        if (event != null) {
            ((Map<Integer, Integer>) event.get("steps")).put(step, duration);
        }
    }

    /** Sends the page's record; a page without a start sends nothing. */
    public synchronized void sendEvent(String page) {
        Map<String, Object> event = pageEvents.remove(page);
        if (event != null) {
            sent.add(event);
        }
    }

    /** The name a url is reported under; subclasses shorten it. */
    public String getCommand(String url) {
        return url;
    }

    /** The records sent so far. */
    public static List<Map<String, Object>> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
