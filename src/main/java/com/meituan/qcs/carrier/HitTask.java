package com.meituan.qcs.carrier;

import com.meituan.qcs.carrier.cache.CarrierCache;

import java.util.concurrent.Executor;

/**
 * Sends the realtime events in small batches through the dispatcher; what fails goes to the cache.
 */
class HitTask extends RealtimeEventProcessor implements EventTask {
    HitTask(EventQueue<CarrierEvent> queue, Executor executor, CarrierCache cache, RequestDispatcher dispatcher) {
        super(queue, executor, cache, dispatcher);
    }
}
