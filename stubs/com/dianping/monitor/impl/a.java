package com.dianping.monitor.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's base monitor service (kept under its shrunk name {@code a}): pv4(...)
 * takes one network call's report (command, status, sizes, time) and keeps it in memory, with the
 * unionid that the subclass supplies; no monitoring server here.
 */
public abstract class a {
    public static boolean DEBUG;

    private static final List<Map<String, Object>> sent = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private final Context context;
    private final int appId;

    public a(Context context, int appId) {
        this.context = context;
        this.appId = appId;
    }

    /** The device's union id that reports carry. */
    public abstract String getUnionid();

    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
                    int responseBytes, int responseTime, String ip, String extend, int samplingRate) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend, samplingRate, false);
    }

    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
                    int responseBytes, int responseTime, String ip, String extend, int samplingRate, boolean now) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("appId", appId);
        report.put("unionId", getUnionid());
        report.put("command", command);
        report.put("code", code);
        report.put("requestBytes", requestBytes);
        report.put("responseBytes", responseBytes);
        report.put("responseTime", responseTime);
        report.put("extend", extend);
        report.put("samplingRate", samplingRate);
        sent.add(report);
    }

    /** The reports taken so far, oldest first. */
    public static List<Map<String, Object>> sentReports() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
