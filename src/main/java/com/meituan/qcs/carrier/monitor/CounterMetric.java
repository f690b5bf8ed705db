package com.meituan.qcs.carrier.monitor;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A metric that adds up the amounts given to {@link #increment(long)} while it is enabled.
 */
public class CounterMetric extends Metric {
    private final AtomicLong count = new AtomicLong();

    public CounterMetric(String metricName) {
        super("carrier_metric", "counter", metricName);
    }

    public void increment(long amount) {
        if (isEnabled()) {
            count.addAndGet(amount);
        }
    }

    @Override
    public long getValue() {
        return count.getAndSet(0);
    }
}
