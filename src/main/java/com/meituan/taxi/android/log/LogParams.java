package com.meituan.taxi.android.log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one log line, written in the order they were put: "key=value, key=value".
 */
public class LogParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public LogParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
