package com.meituan.taxi.android.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the values of one analytics event; build returns them as a map.
 */
public class EventBuilder {
    private final Map<String, Object> values = new HashMap<>();

    public EventBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        return values;
    }
}
