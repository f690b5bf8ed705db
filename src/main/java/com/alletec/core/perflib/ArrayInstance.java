/*
 * Models one array from a heap dump by its element type, its length and the file offset of its
 * contents, and reads element values through the shared reader whenever they are asked for. accept
 * reports the array, then reports each element instance of an object array as an edge, registering
 * itself as their referrer on the first pass only.
 */
package com.alletec.core.perflib;

import com.alletec.core.annotations.NonNull;
import com.squareup.haha.perflib.Type;
import com.squareup.haha.perflib.io.HprofBuffer;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;

public class ArrayInstance extends Instance {
    private final Type elementType;
    private final int length;
    private final long contentOffset;

    public ArrayInstance(long id, @NonNull Heap heap, @NonNull Type elementType, int length, long contentOffset) {
        super(id, heap);

        this.elementType = elementType;
        this.length = length;
        this.contentOffset = contentOffset;
    }

    @NonNull
    public Object[] getValues() {
        // The seek is needed because the reader position is shared; values come back in array
        // order, one readValue per element.
        Object[] values = new Object[length];
        getReader().seek(contentOffset);

        for (int i = 0; i < length; i++) {
            values[i] = readValue(elementType);
        }

        return values;
    }

    @NonNull
    private byte[] readBytes(int offset, int count) {
        getReader().seek(contentOffset);

        // For primitives, read the data out into the array.
        assert elementType != Type.OBJECT;
        assert offset + count <= length;

        // The byte count scales with element size, e.g. four chars of size two give an eight-byte
        // buffer.
        byte[] buffer = new byte[count * elementType.getSize()];
        getReader().readFully(buffer, offset * elementType.getSize(), count * elementType.getSize());
        return buffer;
    }

    @NonNull
    public char[] readChars(int offset, int count) {
        assert elementType == Type.CHAR;

        // Raw bytes are decoded in the dump's byte order before count chars are copied out.
        CharBuffer buffer = ByteBuffer.wrap(readBytes(offset, count)).order(HprofBuffer.HPROF_BYTE_ORDER).asCharBuffer();
        char[] chars = new char[count];
        buffer.get(chars);
        return chars;
    }

    @Override
    public final int getByteSize() {
        // Size comes from the graph's type size, e.g. ten ints of size four give 40.
        return length * HeapGraphFactory.getHeapGraph().getTypeSize(elementType);
    }

    @Override
    public final void accept(@NonNull Visitor visitor) {
        visitor.visit(this);

        if (elementType == Type.OBJECT) {
            for (Object value : getValues()) {
                if (value instanceof Instance) {
                    // The visited flag keeps repeated traversals from adding this array to a
                    // child's referrers twice.
                    if (!visited) {
                        ((Instance) value).addReferrer(null, this);
                    }
                    visitor.visit(this, (Instance) value);
                }
            }

            visited = true;
        } else if (elementType == Type.BYTE && referrer != null) {
            referrer.addReferrer(null, this);
            visited = true;
        }
    }

    @Override
    public ClassObject getClassObject() {
        if (elementType == Type.OBJECT) {
            return super.getClassObject();
        }
        return HeapGraphFactory.getHeapGraph().findClassObjectByName(Type.getClassNameOfPrimitiveArray(elementType));
    }

    public Type getElementType() {
        return elementType;
    }

    public int getLength() {
        return length;
    }

    public long getContentOffset() {
        return contentOffset;
    }

    @Override
    public final String toString() {
        String className = getClassObject().getClassName();

        // The format adds its own brackets, so "int[]" with length 5 at address 16 prints as
        // "int[5]@16 (0x10)".
        if (className.endsWith("[]")) {
            className = className.substring(0, className.length() - 2);
        }
        return String.format("%s[%d]@%d (0x%x)", className, length, getAddress(), getAddress());
    }
}
