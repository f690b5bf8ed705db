package com.alletec.core.perflib;

import com.alletec.core.annotations.NonNull;

/**
 * A reference held in a field, to the object with objectId.
 */
public class FieldReference extends Instance {
    public final long objectId;

    public FieldReference(long id, Heap heap, long objectId) {
        super(id, heap);
        this.objectId = objectId;
    }

    /**
     * The class name of the referenced object, or null when the graph doesn't know it.
     */
    public String getName(HeapGraph graph) {
        Instance target = graph.findInstance(objectId);
        if (target == null || target.getClassObject() == null) {
            return null;
        }
        return target.getClassObject().getClassName();
    }

    @Override
    public int getByteSize() {
        return HeapGraphFactory.getHeapGraph().getTypeSize(com.squareup.haha.perflib.Type.OBJECT);
    }

    @Override
    public void accept(@NonNull Visitor visitor) {
        visitor.visit(this);
    }
}
