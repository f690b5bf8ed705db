package com.sankuai.meituan.skyeye.library.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Skyeye SDK's report cache: holds the reports kept back for a later send, in
 * the order they came. No sender is here, so they stay until read.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final List<Map<String, Object>> pending = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void add(Map<String, Object> report) {
        pending.add(report);
    }

    /** The reports held so far. */
    public List<Map<String, Object>> pending() {
        synchronized (pending) {
            return new ArrayList<>(pending);
        }
    }
}
