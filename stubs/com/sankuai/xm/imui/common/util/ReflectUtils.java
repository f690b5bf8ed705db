package com.sankuai.xm.imui.common.util;

import java.lang.reflect.Method;

/**
 * Stand-in for the chat UI's reflection helper: calls a method by name, looking up the class
 * chain; a failure gives null.
 */
public class ReflectUtils {

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        Class<?>[] paramTypes = types != null ? types : new Class<?>[0];
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, paramTypes);
                method.setAccessible(true);
                return method.invoke(target, args != null ? args : new Object[0]);
            } catch (NoSuchMethodException e) {
                // look further up
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
