package com.meituan.android.common.mtguard.collect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The guard's collection: the probes registered under their business ids.
 */
public class CollectTask {
    private final Map<Integer, BioProbe> probes = new ConcurrentHashMap<>();

    public void registerProbe(int bizId, BioProbe probe) {
        probes.put(bizId, probe);
    }
}
