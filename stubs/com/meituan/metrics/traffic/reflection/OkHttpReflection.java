package com.meituan.metrics.traffic.reflection;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the maker's Metrics traffic hook for OkHttp builders. The real one adds its traffic
 * counting interceptor; here no traffic is counted, and the builders it was handed are remembered.
 */
public final class OkHttpReflection {
    private static final Set<Object> builders = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    private OkHttpReflection() {
    }

    public static void instrument(Object builder) {
        synchronized (builders) {
            builders.add(builder);
        }
    }

    public static void install(Object builder) {
        instrument(builder);
    }

    public static void hookBuilder(Object builder) {
        instrument(builder);
    }

    public static boolean isInstrumented(Object builder) {
        synchronized (builders) {
            return builders.contains(builder);
        }
    }
}
