package com.sankuai.common.utils;

import java.util.Collection;

/** Stand-in for the maker's common utils: the empty-collection check under its short name. */
public final class g {
    private g() {
    }

    public static boolean a(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
