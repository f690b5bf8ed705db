package com.meituan.qcs.r.module.toolkit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a log line from named values, in the order they are put: {@code key=value} pairs joined
 * by commas.
 */
public class ParamsBuilder {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public ParamsBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public String build() {
        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (line.length() > 0) {
                line.append(", ");
            }
            line.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return line.toString();
    }
}
