package com.meituan.qcs.r.module.reflection;

import java.lang.reflect.Field;

/**
 * Stand-in for the maker's reflection mirror library: a static int field of a hidden class.
 */
public class RefStaticInt {
    private final Field field;

    public RefStaticInt(Class<?> type, String name) throws NoSuchFieldException {
        this.field = RefClass.findField(type, name);
    }

    public int get() {
        try {
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
