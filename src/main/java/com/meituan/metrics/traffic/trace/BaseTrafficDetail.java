/*
 * Each key owns a two-slot array, index 0 for bytes received and 1 for bytes sent; writers and
 * toJson lock that array, so a key's pair is read whole while other keys update at the same time.
 */
package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficTrace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Traffic counted per key (a URL, a host, ...): addTraffic adds a record's bytes to its key; the
 * JSON lists each key under keyName with its bytes received and sent.
 */
public abstract class BaseTrafficDetail extends TrafficTrace {
    private final String keyName;
    private final Map<String, long[]> byKey = new ConcurrentHashMap<>();

    protected BaseTrafficDetail(String name, String keyName) {
        super(name);
        this.keyName = keyName;
    }

    protected void addTraffic(String key, long rxBytes, long txBytes) {
        long[] bytes = byKey.get(key);
        if (bytes == null) {
            long[] created = new long[2];
            // putIfAbsent settles a race: when two threads add the same new key, both end up
            // adding to the one array that won.
            bytes = byKey.putIfAbsent(key, created);
            if (bytes == null) {
                bytes = created;
            }
        }
        // Locked because += on the array is not atomic: two threads each adding 100 to 0 could
        // otherwise leave 100 instead of 200.
        synchronized (bytes) {
            bytes[0] += rxBytes;
            bytes[1] += txBytes;
        }
    }

    @Override
    public JSONObject toJson() {
        JSONArray details = new JSONArray();
        try {
            for (Map.Entry<String, long[]> entry : byKey.entrySet()) {
                long[] bytes = entry.getValue();
                synchronized (bytes) {
                    details.put(new JSONObject().put(keyName, entry.getKey()).put("rx", bytes[0]).put("tx", bytes[1]));
                }
            }
            return new JSONObject().put("details", details);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public void clear() {
        byKey.clear();
    }
}
