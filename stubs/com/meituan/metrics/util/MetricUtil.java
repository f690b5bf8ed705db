package com.meituan.metrics.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Stand-in for the Metrics SDK's metric builder: one metric as JSON (name, value, tags, extra). */
public final class MetricUtil {
    private MetricUtil() {
    }

    public static JSONObject buildMetric(String name, String value, JSONObject tags, Map<String, Object> extra) throws JSONException {
        JSONObject metric = new JSONObject();
        metric.put("name", name);
        metric.put("value", value);
        metric.put("tags", tags == null ? new JSONObject() : tags);
        metric.put("extra", extra == null ? new JSONObject() : new JSONObject(extra));
        return metric;
    }
}
