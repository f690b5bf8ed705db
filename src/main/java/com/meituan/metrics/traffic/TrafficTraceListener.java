/*
 * Receives a time and a type string, a value and its JSON detail.
 */
package com.meituan.metrics.traffic;

import org.json.JSONObject;

public interface TrafficTraceListener {

    void onTrafficTrace(String time, String type, long value, JSONObject detail);
}
