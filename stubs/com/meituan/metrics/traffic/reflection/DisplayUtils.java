package com.meituan.metrics.traffic.reflection;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the maker's Metrics traffic hook for NV network service builders (name as the
 * shrinker left it). The real one attaches its traffic counting; here no traffic is counted, and
 * the builders it was handed are remembered.
 */
public final class DisplayUtils {
    private static final Set<Object> builders = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    private DisplayUtils() {
    }

    public static void attachBuilder(Object builder) {
        synchronized (builders) {
            builders.add(builder);
        }
    }

    public static boolean isAttached(Object builder) {
        synchronized (builders) {
            return builders.contains(builder);
        }
    }
}
