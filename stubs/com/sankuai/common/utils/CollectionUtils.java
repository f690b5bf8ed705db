package com.sankuai.common.utils;

import java.util.Collection;

/** Stand-in for the maker's common utils: collection checks. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
