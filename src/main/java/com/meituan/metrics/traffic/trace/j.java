package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A summary of one module's traffic: counts the records it is handed, per network type.
 * Subclasses filter the records before passing them on.
 */
public class j {

    private final String moduleName;
    private final Map<Integer, AtomicLong> countByNetType = new ConcurrentHashMap<>();

    public j(String moduleName) {
        this.moduleName = moduleName;
    }

    public void a(TrafficRecord record, int netType) {
        countByNetType.computeIfAbsent(netType, type -> new AtomicLong()).incrementAndGet();
    }
}
