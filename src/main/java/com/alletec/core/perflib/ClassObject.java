package com.alletec.core.perflib;

import com.alletec.core.annotations.NonNull;
import com.squareup.haha.perflib.Field;
import com.squareup.haha.perflib.Type;

/**
 * A class of the heap dump: its name, its super class, its instance fields and instance size.
 */
public class ClassObject extends Instance {
    private final String className;
    private final ClassObject superClassObject;
    private final Field[] fields;
    private final int instanceSize;

    public ClassObject(long id, Heap heap, String className, ClassObject superClassObject, Field[] fields, int instanceSize) {
        super(id, heap);
        this.className = className;
        this.superClassObject = superClassObject;
        this.fields = fields;
        this.instanceSize = instanceSize;
    }

    public String getClassName() {
        return className;
    }

    public ClassObject getSuperClassObject() {
        return superClassObject;
    }

    public Field[] getFields() {
        return fields;
    }

    public int getInstanceSize() {
        return instanceSize;
    }

    /**
     * True when no instance field of this class or its super classes holds a reference.
     */
    @Override
    public boolean isLeaf() {
        for (ClassObject c = this; c != null; c = c.superClassObject) {
            for (Field field : c.fields) {
                if (field.getType() == Type.OBJECT) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getByteSize() {
        return 0;
    }

    @Override
    public void accept(@NonNull Visitor visitor) {
        visitor.visit(this);
    }
}
