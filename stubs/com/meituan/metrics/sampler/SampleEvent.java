package com.meituan.metrics.sampler;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Metrics SDK's sampled event: a value measured on a page, with its type, the
 * app's and page's state when it was taken (extra) and the page's tags; fillJson writes the event
 * for the report.
 */
public abstract class SampleEvent {
    protected static final DecimalFormat valueFormat = new DecimalFormat("0.00");

    public int type;
    public Map<String, Object> extraTags = new HashMap<>();
    protected final Map<String, Object> extra = new HashMap<>();

    public void setAppState(String appState) {
        extra.put("appState", appState);
    }

    public void setPageState(String pageState) {
        extra.put("pageState", pageState);
    }

    public abstract String getPageName();

    public abstract double getValue();

    public abstract void fillJson(JSONObject data) throws JSONException;

    public abstract String getMetricName();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{metric=" + getMetricName() + ", page=" + getPageName() + ", value=" + getValue() + ", type=" + type + "}";
    }
}
