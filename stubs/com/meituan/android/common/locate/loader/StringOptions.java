package com.meituan.android.common.locate.loader;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the maker's location SDK: the string options that its loader settings hold. */
class StringOptions {
    private final Map<String, String> options = new LinkedHashMap<>();

    public void put(String key, String value) {
        options.put(key, value);
    }

    public String get(String key) {
        return options.get(key);
    }
}
