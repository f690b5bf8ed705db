/*
 * Finds the object that holds a given instance, returning null when no heap entry exists for the
 * holder id.
 */
package com.alletec.core.perflib;

public final class InstanceUtils {
    public static Instance resolveHolder(Instance instance) {
        HeapGraph heapGraph = HeapGraphFactory.getHeapGraph();
        // A FieldReference names its holder by objectId, while any other instance uses the id of
        // its holder reference.
        HeapEntry holderHeapEntry = heapGraph.findHeapEntry(instance instanceof FieldReference ? (((FieldReference) instance).objectId) : (instance.getHolderRef().id));
        if (holderHeapEntry != null) {
            return heapGraph.findInstance(holderHeapEntry.id);
        }
        return null;
    }

    private InstanceUtils() {
        // Prevent instantiation.
        throw new AssertionError();
    }
}
