package com.alletec.core.perflib;

/**
 * The graph's entry for one object id.
 */
public class HeapEntry {
    public final long id;

    public HeapEntry(long id) {
        this.id = id;
    }
}
