package com.alletec.core.perflib;

import com.squareup.haha.perflib.Type;

import java.util.HashMap;
import java.util.Map;

/**
 * The objects of one heap dump by id, and its classes by id and by name.
 */
public class HeapGraph {
    private final Map<Long, Instance> instances = new HashMap<>();
    private final Map<Long, HeapEntry> entries = new HashMap<>();
    private final Map<Long, ClassObject> classes = new HashMap<>();
    private final Map<String, ClassObject> classesByName = new HashMap<>();
    private int idSize = 4;

    public void setIdSize(int idSize) {
        this.idSize = idSize;
    }

    public synchronized void addInstance(Instance instance) {
        instances.put(instance.getId(), instance);
        entries.put(instance.getId(), new HeapEntry(instance.getId()));
        if (instance instanceof ClassObject) {
            ClassObject classObject = (ClassObject) instance;
            classes.put(classObject.getId(), classObject);
            classesByName.put(classObject.getClassName(), classObject);
        }
    }

    public synchronized Instance findInstance(long id) {
        return instances.get(id);
    }

    public synchronized HeapEntry findHeapEntry(long id) {
        return entries.get(id);
    }

    public synchronized ClassObject findClassObject(long id) {
        return classes.get(id);
    }

    public synchronized ClassObject findClassObjectByName(String name) {
        return classesByName.get(name);
    }

    /**
     * Bytes of one value of the type; a reference takes the dump's id size.
     */
    public int getTypeSize(Type type) {
        return type == Type.OBJECT ? idSize : type.getSize();
    }

    public synchronized void clear() {
        instances.clear();
        entries.clear();
        classes.clear();
        classesByName.clear();
    }
}
