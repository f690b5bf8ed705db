package com.meituan.snare;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Extra info, as key and value pairs, that an ExtraInfoProvider adds to an exception report.
 */
public class ExtraInfo {

    private final Map<String, String> values;

    public ExtraInfo(Map<String, String> values) {
        this.values = values == null ? Collections.<String, String>emptyMap() : new HashMap<>(values);
    }

    public Map<String, String> getValues() {
        return Collections.unmodifiableMap(values);
    }
}
