/*
 * Tells whether a list is null or has no elements, so callers need no separate null check.
 */
package com.sankuai.waimai.alita.assistant.platform.utils;

import java.util.List;

/**
 * Emptiness check for a list.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
