package com.meituan.metrics.traffic.reflection;

import com.dianping.nvnetwork.NVDefaultNetworkService;

/**
 * Stand-in for the maker's Metrics hook on an NV network service builder (kept under its shrunk
 * name): hands the builder to {@link NVNetworkReflection}.
 */
public final class e {
    private e() {
    }

    public static void a(NVDefaultNetworkService.a builder) {
        NVNetworkReflection.install(builder);
    }
}
