/*
 * Wraps Java reflection so callers can create objects, load classes, call methods and read fields
 * even when they are private, calling setAccessible at each step. Static helpers finish in one
 * call. The fluent path is on(target), then method(name, types), which looks up and stores a
 * Method, then call(args), which invokes it on the stored target, so method() must run before
 * call(). Every method first asks PatchProxy whether the static changeQuickRedirect handles it
 * and, if so, returns the dispatched result instead of running its own body.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The static helpers log any failure and return null. Each on() starts a chain on its own
 * instance, so the on()/method()/call() chains do not affect one another.
 */
public final class ReflectHelper {
    /**
     * Static patch hook handed to PatchProxy at the top of each method, so one value governs every
     * instance and static call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Object target;
    /**
     * Holds the result of the last method() call; it stays null until then, or when the lookup
     * fails.
     */
    private Method method;

    /**
     * Looks only at constructors declared by clazz itself, and the parameter types must match
     * exactly; for example, new Class[]{int.class} with param 5 unboxes 5 into the int slot. An
     * exception thrown inside the constructor also ends in the catch below.
     */
    public static Object newInstance(Class<?> clazz, Class[] parameterTypes, Object... params) {
        Object[] objArr = {clazz, parameterTypes, params};
        ChangeQuickRedirect changeQuickRedirect = ReflectHelper.changeQuickRedirect;
        // When PatchProxy reports a patch for this call, the patched result is returned and the
        // reflective body is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fd5b8ee2c8b506374f25581f991115b2", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fd5b8ee2c8b506374f25581f991115b2");
        }
        try {
            Constructor<?> cs = clazz.getDeclaredConstructor(parameterTypes);
            cs.setAccessible(true);
            return cs.newInstance(params);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLog.e(e.toString());
            return null;
        }
    }

    /**
     * Works like newInstance, but first loads the class by fully qualified name with
     * Class.forName, which also initializes it; an unknown name lands in the catch as
     * ClassNotFoundException.
     */
    public static Object newInstanceByName(String clazz, Class[] parameterTypes, Object... params) {
        Object[] objArr = {clazz, parameterTypes, params};
        ChangeQuickRedirect changeQuickRedirect = ReflectHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "685fb65a53ec8a6d3fc32acac8e90301", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "685fb65a53ec8a6d3fc32acac8e90301");
        }
        try {
            Constructor<?> cs = Class.forName(clazz).getDeclaredConstructor(parameterTypes);
            cs.setAccessible(true);
            return cs.newInstance(params);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLog.e(e.toString());
            return null;
        }
    }

    /**
     * Only ClassNotFoundException is caught; errors raised while linking or running static
     * initializers, such as ExceptionInInitializerError, reach the caller.
     */
    public static Class forName(String clazz) {
        Object[] objArr = {clazz};
        ChangeQuickRedirect changeQuickRedirect = ReflectHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9ac0694e8806e3ad0014a52b4e5b7963", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9ac0694e8806e3ad0014a52b4e5b7963");
        }
        try {
            return Class.forName(clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ErrorLog.e(e.toString());
            return null;
        }
    }

    // Creates an instance through the no-argument constructor
    public static Object newInstanceNoArgs(String className) {
        Object[] objArr = {className};
        ChangeQuickRedirect changeQuickRedirect = ReflectHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "dd4dac7ac0016f2b706b35462a9a819c", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "dd4dac7ac0016f2b706b35462a9a819c");
        } else {
            // An empty type array selects the no-argument constructor; a class without one yields
            // null through newInstanceByName's catch.
            return newInstanceByName(className, new Class[]{}, new Object[]{});
        }
    }

    /**
     * Searches only methods declared directly on the class, so inherited methods, public or not,
     * are never found. A missing method is logged and null is returned; a null target throws
     * NullPointerException here, which is not caught.
     */
    private static Method findMethod(Object target, String methodName, Class<?>... parameterTypes) {
        Object[] objArr = {target, methodName, parameterTypes};
        ChangeQuickRedirect changeQuickRedirect = ReflectHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "07d7fc1b835dc0a425556b95ab04d372", 4611686018427387904L)) {
            return (Method) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "07d7fc1b835dc0a425556b95ab04d372");
        }
        Method method = null;
        try {
            // A Class target is searched itself, which lets its static methods be found and then
            // invoked with the Class as a receiver that invoke ignores.
            if (target instanceof Class<?>) {
                method = ((Class<?>) target).getDeclaredMethod(methodName, parameterTypes);
            } else {
                method = target.getClass().getDeclaredMethod(methodName, parameterTypes);
            }
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            ErrorLog.e(e.toString());
        }
        return method;
    }

    /**
     * The lookup passes no parameter types, so only a zero-parameter method declared on the
     * target's class can match; args must then be empty, and anything else makes invoke fail into
     * the catch that returns null.
     */
    public static Object invokeMethod(Object target, String methodName, Object... args) {
        Object[] objArr = {target, methodName, args};
        ChangeQuickRedirect changeQuickRedirect = ReflectHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "13566bb315a619b9701dc6531092e52b", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "13566bb315a619b9701dc6531092e52b");
        } else {
            Method method = findMethod(target, methodName);
            // findMethod has already logged the lookup failure, so nothing more is logged here.
            if (method == null) {
                return null;
            }
            try {
                return method.invoke(target, args);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLog.e(e.toString());
                return null;
            }
        }
    }

    /**
     * Unlike the other static helpers, this one logs and then rethrows as RuntimeException. An
     * exception thrown by the invoked method itself arrives wrapped twice:
     * InvocationTargetException inside RuntimeException.
     */
    private static Object invokeWithMethod(Object target, Method method, Object... args) {
        Object[] objArr = {target, method, args};
        ChangeQuickRedirect changeQuickRedirect = ReflectHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b46a685fc346e7c5c77800bbb3952d9f", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b46a685fc346e7c5c77800bbb3952d9f");
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLog.e(e.toString());
            throw new RuntimeException(e);
        }
    }

    public static ReflectHelper on(Object target) {
        Object[] objArr = {target};
        ChangeQuickRedirect changeQuickRedirect = ReflectHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3954385ebda9a212c00db36c832464af", 4611686018427387904L)) {
            return (ReflectHelper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3954385ebda9a212c00db36c832464af");
        }
        ReflectHelper helper = new ReflectHelper();
        // Rejecting null here lets method(), call() and getFieldValue() use target without
        // checking it.
        if (target == null) {
            throw new NullPointerException("传入反射对象为空");
        } else {
            // Sets the target of the instance that this chain uses.
            helper.target = target;
        }
        return helper;
    }

    /**
     * A null or empty name is rejected. Otherwise the lookup result, possibly null, replaces any
     * Method stored earlier, and this same instance is returned for chaining; for example,
     * on(obj).method("size").call() finds a zero-parameter size() declared on obj's class.
     */
    public ReflectHelper method(String methodName, Class<?>... parameterTypes) {
        Object[] objArr = {methodName, parameterTypes};
        ChangeQuickRedirect changeQuickRedirect = ReflectHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca2dab4ae6b27e28f6a3e086e17b33a8", 4611686018427387904L)) {
            return (ReflectHelper) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca2dab4ae6b27e28f6a3e086e17b33a8");
        } else if (TextUtils.isEmpty(methodName)) {
            throw new IllegalArgumentException("传入方法名为空");
        } else {
            method = findMethod(target, methodName, parameterTypes);
            return this;
        }
    }

    /**
     * If method() was never called or found nothing, invoke receives a null Method, and the
     * NullPointerException comes back wrapped in RuntimeException.
     */
    public Object call(Object... args) {
        Object[] objArr = {args};
        ChangeQuickRedirect changeQuickRedirect = ReflectHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0bea514c6a78789762feaa015d981d90", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0bea514c6a78789762feaa015d981d90");
        }
        return invokeWithMethod(target, method, args);
    }

    /**
     * Unlike method lookup, a Class target gets no special handling: the walk starts at
     * java.lang.Class itself, so static fields of the class it represents are not reached.
     */
    public Object getFieldValue(String fieldName) {
        Object[] objArr = {fieldName};
        ChangeQuickRedirect changeQuickRedirect = ReflectHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5152c6a18ec3e7df19f1b65828bde961", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5152c6a18ec3e7df19f1b65828bde961");
        }
        Object fieldValueObject = null;
        if (TextUtils.isEmpty(fieldName)) {
            throw new IllegalArgumentException("传入fieldName为空");
        } else {
            Class clazz = target.getClass();
            // Walks up from the runtime class to just below Object. The first level that declares
            // fieldName gives the result, so a subclass field wins over a same-named superclass
            // one. Levels without the field log an error and the walk goes on. The result
            // is null if no level declares it.
            while (clazz != Object.class) {
                try {
                    Field field = clazz.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    fieldValueObject = field.get(target);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLog.e(e.toString());
                }
                // Reached only when this level failed. A field that exists but cannot be read also
                // falls through here, so a same-named superclass field may be returned instead.
                clazz = clazz.getSuperclass();
            }
            return fieldValueObject;
        }
    }
}
