package com.alletec.core.perflib;

import com.alletec.core.annotations.NonNull;
import com.squareup.haha.perflib.Field;
import com.squareup.haha.perflib.Type;

import java.util.ArrayList;
import java.util.List;

/**
 * An object of the heap dump, known by its id; its values are read from its heap's reader.
 */
public abstract class Instance {
    protected final long id;
    protected final Heap heap;
    protected ClassObject classObject;
    /**
     * Set once this instance's references have been added to the graph.
     */
    protected boolean visited;
    /**
     * The instance that holds this one (set for byte arrays).
     */
    protected Instance referrer;
    private HeapEntry holderRef;
    private final List<Instance> referrers = new ArrayList<>();

    protected Instance(long id, Heap heap) {
        this.id = id;
        this.heap = heap;
    }

    public long getId() {
        return id;
    }

    public long getAddress() {
        return id;
    }

    public Heap getHeap() {
        return heap;
    }

    public ClassObject getClassObject() {
        return classObject;
    }

    public void setClassObject(ClassObject classObject) {
        this.classObject = classObject;
    }

    /**
     * The entry of the last instance that was found referring to this one, or null.
     */
    public HeapEntry getHolderRef() {
        return holderRef;
    }

    public List<Instance> getReferrers() {
        return referrers;
    }

    public void addReferrer(Field field, Instance instance) {
        referrers.add(instance);
        holderRef = new HeapEntry(instance.getId());
    }

    public boolean isLeaf() {
        return false;
    }

    protected HprofReader getReader() {
        return heap.getReader();
    }

    /**
     * Reads one value of the type at the reader's position; an object id becomes the instance of
     * the graph (null for id 0 or an unknown id).
     */
    protected Object readValue(@NonNull Type type) {
        HprofReader reader = getReader();
        switch (type) {
            case OBJECT:
                return HeapGraphFactory.getHeapGraph().findInstance(reader.readId());
            case BOOLEAN:
                return reader.readByte() != 0;
            case CHAR:
                return reader.readChar();
            case FLOAT:
                return reader.readFloat();
            case DOUBLE:
                return reader.readDouble();
            case BYTE:
                return reader.readByte();
            case SHORT:
                return reader.readShort();
            case INT:
                return reader.readInt();
            case LONG:
                return reader.readLong();
            default:
                return null;
        }
    }

    /**
     * Bytes that the instance takes: its class's instance size.
     */
    public int getByteSize() {
        return classObject == null ? 0 : classObject.getInstanceSize();
    }

    public abstract void accept(@NonNull Visitor visitor);
}
