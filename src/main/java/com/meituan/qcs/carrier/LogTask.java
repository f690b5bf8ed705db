package com.meituan.qcs.carrier;

import com.meituan.qcs.carrier.cache.CarrierCache;

import java.util.concurrent.Executor;

/**
 * Writes the other events to the cache in small batches, for the dispatcher's periodic upload.
 */
class LogTask extends NormalEventProcessor implements EventTask {
    LogTask(EventQueue<CarrierEvent> queue, Executor executor, CarrierCache cache) {
        super(queue, cache);
    }
}
