package com.meituan.metrics.traffic;

import android.text.TextUtils;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.kitefly.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The traffic monitor's switches and its traces' set-up, collection and report.
 * <p>
 * The switches come from the Horn config "metrics_traffic": a JSON object whose entry
 * "enable&lt;suffix&gt;" is either true (on in every process) or a list of process names.
 */
public final class TrafficUtils {
    static final String HORN_TYPE = "metrics_traffic";
    private static final Map<String, JSONObject> collected = new ConcurrentHashMap<>();

    private TrafficUtils() {
    }

    public static boolean isSwitchOn(String suffix, String processName) {
        String config = Horn.accessCache(HORN_TYPE);
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            Object value = new JSONObject(config).opt("enable" + suffix);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof JSONArray && processName != null) {
                JSONArray processes = (JSONArray) value;
                for (int i = 0; i < processes.length(); i++) {
                    if (processName.equals(processes.optString(i))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // a config that isn't JSON leaves the switch off
        }
        return false;
    }

    /** Turns each trace on or off and starts its counts afresh. */
    public static void initTraces(Map<String, TrafficTrace> traces, boolean enable) {
        for (TrafficTrace trace : traces.values()) {
            trace.clear();
            trace.setEnabled(enable);
        }
        collected.clear();
    }

    /** Keeps each trace's counts as they stand now. */
    public static void collectTraces(Map<String, TrafficTrace> traces) {
        for (Map.Entry<String, TrafficTrace> entry : traces.entrySet()) {
            collected.put(entry.getKey(), entry.getValue().toJson());
        }
    }

    /** The counts kept by the last collectTraces, by trace. */
    public static Map<String, JSONObject> getCollected() {
        return new HashMap<>(collected);
    }

    /** Hands each trace's counts to the log reporter; with clear, the traces start afresh. */
    public static void reportTraces(Map<String, TrafficTrace> traces, String processName, boolean clear) {
        for (Map.Entry<String, TrafficTrace> entry : traces.entrySet()) {
            Map<String, Object> optional = new HashMap<>();
            optional.put("process", processName);
            BabelReporter.report(new Log.Builder(entry.getValue().toJson().toString())
                    .tag("traffic_" + entry.getKey()).optional(optional).build());
            if (clear) {
                entry.getValue().clear();
            }
        }
    }
}
