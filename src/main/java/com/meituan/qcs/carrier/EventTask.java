package com.meituan.qcs.carrier;

/**
 * A background task of {@link Carrier} that drains one of its queues.
 */
interface EventTask {
    void start();
}
