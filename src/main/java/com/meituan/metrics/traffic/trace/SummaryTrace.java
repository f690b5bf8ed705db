package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.TrafficTrace;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A summary of one module's traffic: the records that pass filter() are counted with their bytes,
 * per network type. Subclasses narrow traceRecord or filter and pass the records they keep on to
 * the super method.
 */
public class SummaryTrace extends TrafficTrace {
    private final Map<Integer, long[]> byNetType = new ConcurrentHashMap<>();
    private final AtomicLong count = new AtomicLong();

    public SummaryTrace(String name) {
        super(name);
    }

    @Override
    public void traceRecord(TrafficRecord trafficRecord, int netType) {
        if (isEnabled()) {
            filter(trafficRecord, netType);
        }
    }

    /** Counts the record. */
    public void filter(TrafficRecord trafficRecord, int netType) {
        long[] bytes = byNetType.get(netType);
        if (bytes == null) {
            long[] fresh = new long[2];
            bytes = byNetType.putIfAbsent(netType, fresh);
            if (bytes == null) {
                bytes = fresh;
            }
        }
        synchronized (bytes) {
            bytes[0] += trafficRecord.rxBytes;
            bytes[1] += trafficRecord.txBytes;
        }
        count.incrementAndGet();
    }

    public long getCount() {
        return count.get();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("count", count.get());
            for (Map.Entry<Integer, long[]> entry : byNetType.entrySet()) {
                long[] bytes = entry.getValue();
                synchronized (bytes) {
                    json.put(String.valueOf(entry.getKey()), new JSONObject().put("rx", bytes[0]).put("tx", bytes[1]));
                }
            }
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        return json;
    }

    @Override
    public void clear() {
        byNetType.clear();
        count.set(0);
    }
}
