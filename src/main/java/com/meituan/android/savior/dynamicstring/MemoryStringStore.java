/*
 * Keeps the strings in one synchronized map, so each call is atomic against the others.
 */
package com.meituan.android.savior.dynamicstring;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the strings in memory only.
 */
public class MemoryStringStore implements StringStore {

    /**
     * The linked map keeps keys in first-put order, which getAll promises. Putting an existing key
     * again keeps its position.
     */
    private final Map<String, String> strings = new LinkedHashMap<>();

    @Override
    public synchronized void putAll(Map<String, String> map) {
        // A null map adds nothing.
        if (map != null) {
            strings.putAll(map);
        }
    }

    @Override
    public synchronized void put(String key, String value) {
        strings.put(key, value);
    }

    @Override
    public synchronized void clear() {
        strings.clear();
    }

    @Override
    public synchronized String get(String key) {
        return strings.get(key);
    }

    @Override
    public synchronized Map<String, String> getAll() {
        // Callers get a copy, which they can change or iterate without holding the store's lock.
        return new LinkedHashMap<>(strings);
    }
}
