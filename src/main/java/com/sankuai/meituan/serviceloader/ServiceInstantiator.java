/*
 * Loads a class by name through the given loader and builds one instance of it for ServiceFactory,
 * which always passes null arguments, or for callers that pass constructor arguments.
 * createInstance picks the path, createDefault handles the no-argument case, and accepts with box
 * matches arguments against each declared constructor. No state is kept between calls apart from
 * reading ServiceLoader.placeholderMap.
 */
package com.sankuai.meituan.serviceloader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Builds one instance of a registered implementation class by name. A class that disableService
 * marked in ServiceLoader.placeholderMap gives no instance. Without arguments the no-argument
 * constructor is used, or, for a singleton without one, its static getInstance(); with arguments,
 * the first constructor whose parameters accept them. Any failure is handed to
 * ServiceLoader.reportError and gives null.
 */
final class ServiceInstantiator {

    private ServiceInstantiator() {
    }

    static Object createInstance(ClassLoader classLoader, String className, Object[] initArgs) {
        // The placeholder check comes before Class.forName, so a disabled class is never loaded or
        // initialized, and no error is reported for it.
        if (ServiceLoader.placeholderMap != null && ServiceLoader.placeholderMap.containsKey(className)) {
            return null;
        }
        try {
            // Passing true runs the class's static initializers here, so their failures land in
            // the catch below.
            Class<?> clazz = Class.forName(className, true, classLoader);
            if (initArgs == null || initArgs.length == 0) {
                return createDefault(clazz);
            }
            // Declared constructors come back in no fixed order, so when two of them accept the
            // same arguments, which one is used is not fixed.
            for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
                if (accepts(constructor.getParameterTypes(), initArgs)) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(initArgs);
                }
            }
            throw new NoSuchMethodException(className + " has no constructor for the given arguments");
        } catch (Throwable t) {
            ServiceLoader.reportError(t);
            return null;
        }
    }

    private static Object createDefault(Class<?> clazz) throws Exception {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException noConstructor) {
            // getDeclaredMethod finds only a method declared on this class, not an inherited one;
            // if none exists, its own NoSuchMethodException is thrown.
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            if (!Modifier.isStatic(getInstance.getModifiers())) {
                throw noConstructor;
            }
            getInstance.setAccessible(true);
            return getInstance.invoke(null);
        }
    }

    /**
     * A null argument matches any reference parameter but no primitive one; for example, (5, null)
     * matches (int, String) because box(int) is Integer.
     */
    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        // Only char is left among primitive parameter types, so it maps to Character.
        return Character.class;
    }
}
