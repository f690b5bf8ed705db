package com.meituan.qcs.r.module.reflection;

import java.lang.reflect.Field;

/**
 * Stand-in for the maker's reflection mirror library: an instance field of a hidden class.
 */
public class RefObject<T> {
    private final Field field;

    public RefObject(Class<?> type, String name) throws NoSuchFieldException {
        this.field = RefClass.findField(type, name);
    }

    @SuppressWarnings("unchecked")
    public T get(Object owner) {
        try {
            return (T) field.get(owner);
        } catch (Exception e) {
            return null;
        }
    }

    public void set(Object owner, T value) {
        try {
            field.set(owner, value);
        } catch (Exception ignored) {
        }
    }
}
