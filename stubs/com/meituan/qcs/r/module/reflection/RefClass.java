package com.meituan.qcs.r.module.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the maker's reflection mirror library: a mirror class declares static Ref* fields
 * named after members of a hidden class, and load binds each of them to that member.
 */
public final class RefClass {
    private RefClass() {
    }

    /**
     * Binds the static Ref* fields of mirror to the same-named members of the class called
     * className, and returns that class (null when it cannot be loaded).
     */
    public static Class<?> load(Class<?> mirror, String className) {
        Class<?> target;
        try {
            target = Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
        for (Field field : mirror.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object ref = null;
                Class<?> type = field.getType();
                if (type == RefObject.class) {
                    ref = new RefObject<>(target, field.getName());
                } else if (type == RefStaticInt.class) {
                    ref = new RefStaticInt(target, field.getName());
                } else if (type == RefStaticMethod.class) {
                    ref = new RefStaticMethod(target, field.getName());
                }
                if (ref != null) {
                    field.setAccessible(true);
                    field.set(null, ref);
                }
            } catch (Throwable ignored) {
                // A member that the running platform lacks leaves its field null.
            }
        }
        return target;
    }

    static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
