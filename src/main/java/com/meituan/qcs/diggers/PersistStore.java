package com.meituan.qcs.diggers;

/**
 * Where the event processor writes the events that it takes from the queue.
 */
interface PersistStore {
    void persist(Event event);

    void close();
}
