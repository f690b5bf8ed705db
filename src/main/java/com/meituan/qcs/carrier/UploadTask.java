package com.meituan.qcs.carrier;

import java.util.concurrent.Executor;

/**
 * Takes the events of the primary queue and routes them: realtime ones to the hit queue, the
 * others to the log queue.
 */
class UploadTask extends EventDispatcher implements EventTask {
    UploadTask(EventQueue<CarrierEvent> primaryQueue, EventQueue<CarrierEvent> hitQueue,
            EventQueue<CarrierEvent> logQueue, Executor executor) {
        super(primaryQueue, hitQueue, logQueue);
    }
}
