package com.meituan.qcs.r.module.reflection;

import java.lang.reflect.Method;

/**
 * Stand-in for the maker's reflection mirror library: a static method of a hidden class, found by
 * name (the first one declared under that name).
 */
public class RefStaticMethod<T> {
    private final Method method;

    public RefStaticMethod(Class<?> type, String name) throws NoSuchMethodException {
        Method found = null;
        for (Method m : type.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                found = m;
                break;
            }
        }
        if (found == null) {
            throw new NoSuchMethodException(name);
        }
        found.setAccessible(true);
        this.method = found;
    }

    @SuppressWarnings("unchecked")
    public T call(Object... args) {
        try {
            return (T) method.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }
}
