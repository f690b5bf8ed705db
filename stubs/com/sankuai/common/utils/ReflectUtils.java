package com.sankuai.common.utils;

import java.lang.reflect.Field;

/**
 * Stand-in for the maker's common reflection helper: reads a named field of an object, looking
 * through its class and superclasses; null when there is none or it cannot be read.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object getFieldValue(Object target, String fieldName) {
        if (target == null || fieldName == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
