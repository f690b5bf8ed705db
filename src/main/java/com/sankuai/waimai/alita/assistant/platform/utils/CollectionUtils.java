/*
 * Null-tolerant emptiness checks: a null array or collection counts as empty, as does one with no
 * elements.
 */
package com.sankuai.waimai.alita.assistant.platform.utils;

import java.util.Collection;

/**
 * Emptiness checks for the assistant's arrays and lists.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
