package com.alletec.core.perflib;

/**
 * Holds the graph of the dump being analysed.
 */
public final class HeapGraphFactory {
    private static final HeapGraph HEAP_GRAPH = new HeapGraph();

    public static HeapGraph getHeapGraph() {
        return HEAP_GRAPH;
    }

    private HeapGraphFactory() {
    }
}
