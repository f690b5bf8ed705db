/*
 * Represents one object from a heap dump whose field values are read on demand from a file offset,
 * walking its class and then each superclass. accept reports the object and every instance-valued
 * field as an edge, records itself as referrer of each child on the first pass, and tags
 * byte-array children with this object as their holder.
 */
package com.alletec.core.perflib;

import com.alletec.core.annotations.NonNull;
import com.alletec.core.annotations.Nullable;
import com.squareup.haha.perflib.Field;
import com.squareup.haha.perflib.Type;

import java.util.ArrayList;
import java.util.List;

public class ClassInstance extends Instance {
    private final long fieldsAddress;

    public ClassInstance(long id, @NonNull Heap heap, long fieldsAddress) {
        super(id, heap);
        this.fieldsAddress = fieldsAddress;
    }

    public long getFieldsAddress() {
        return fieldsAddress;
    }

    @NonNull
    List<FieldValue> findFields(String name) {
        List<FieldValue> values = new ArrayList<FieldValue>();
        for (FieldValue value : getFieldValues()) {
            if (value.getField().getName().equals(name)) {
                values.add(value);
            }
        }

        return values;
    }

    @NonNull
    public List<FieldValue> getFieldValues() {
        List<FieldValue> values = new ArrayList<FieldValue>();

        ClassObject classObject = getClassObject();
        // Values are read one after another from this offset, so fields must be taken from the
        // instance's own class up through each superclass, matching the dump's layout.
        getReader().seek(fieldsAddress);

        while (classObject != null) {
            for (Field field : classObject.getFields()) {
                Object value = readValue(field.getType());
                values.add(new FieldValue(field, value));
            }
            classObject = classObject.getSuperClassObject();
        }

        return values;
    }

    @Override
    public final void accept(@NonNull Visitor visitor) {
        visitor.visit(this);
        for (FieldValue field : getFieldValues()) {
            if (field.getValue() instanceof Instance) {
                if (!visited) {
                    ((Instance) field.getValue()).addReferrer(field.getField(), this);
                }
                final Instance instance = (Instance) field.getValue();
                if (instance instanceof ArrayInstance &&
                        ((ArrayInstance) instance).getElementType() == Type.BYTE) {
                    // This is set before the edge is visited, so a later accept on that byte array
                    // can find its holder.
                    instance.referrer = this;
                }
                visitor.visit(this, (Instance) field.getValue());
            }
        }
        visited = true;
    }

    @Override
    public boolean isLeaf() {
        // Leaf status follows the class object.
        return getClassObject().isLeaf();
    }

    @Override
    public final String toString() {
        return String.format("%s@%d (0x%x)", getClassObject().getClassName(), getAddress(), getAddress());
    }

    public static class FieldValue {
        private Field field;
        private Object value;

        public FieldValue(@NonNull Field field, @Nullable Object value) {
            this.field = field;
            this.value = value;
        }

        public Field getField() {
            return field;
        }

        public Object getValue() {
            return value;
        }
    }
}
