package com.meituan.android.common.mtguard.collect;

import com.meituan.android.common.dfingerprint.DFPManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The guard's collection: the probes registered under their business ids, and the device
 * fingerprint that it fetches.
 */
public class CollectTask {
    private final Map<Integer, BioProbe> probes = new ConcurrentHashMap<>();
    public DFPManager fingerprintManager;

    public void registerProbe(int bizId, BioProbe probe) {
        probes.put(bizId, probe);
    }

    public void register(int bizId, BioProbe probe) {
        registerProbe(bizId, probe);
    }
}
