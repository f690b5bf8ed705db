package com.sankuai.waimai.alita.core.utils;

import java.util.Map;

/**
 * Stand-in for the Alita runtime's collection helpers.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
