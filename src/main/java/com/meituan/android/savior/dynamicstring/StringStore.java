package com.meituan.android.savior.dynamicstring;

import java.util.Map;

/**
 * Strings by key that are shown in place of the app's own string resources.
 */
public interface StringStore {

    void putAll(Map<String, String> map);

    void put(String key, String value);

    void clear();

    String get(String key);

    /** A copy of every entry, in the order they were put. */
    Map<String, String> getAll();
}
