/*
 * Runs on a daemon thread started by start, taking each event from the queue and persisting it one
 * at a time. cancel clears the thread field and interrupts the thread.
 */
package com.meituan.qcs.diggers;

import com.meituan.qcs.carrier.BoundedQueue;

/**
 * Moves events from the queue to the store on a thread of its own.
 */
class EventProcessor implements Runnable {
    private final BoundedQueue<Event> queue;
    private final PersistStore store;
    private volatile Thread thread;

    EventProcessor(BoundedQueue<Event> queue, PersistStore store) {
        this.queue = queue;
        this.store = store;
    }

    void start(String name) {
        Thread t = new Thread(this, name);
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    void cancel() {
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    @Override
    public void run() {
        // The loop runs only while this thread is still the registered one, so after cancel or a
        // newer start the old thread stops at its next check.
        while (thread == Thread.currentThread()) {
            Event event;
            try {
                event = queue.take();
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the thread at once.
                return;
            }
            if (event == null) {
                continue;
            }
            try {
                store.persist(event);
            } catch (RuntimeException e) {
                // A failed persist is logged and that event is skipped, so the loop keeps going.
                DiggersLogger.error("DiggersEventProcessor", "persist failed", e);
            }
        }
    }
}
