/*
 * Loads a native library by name into the class loader of a given class by calling a non-public
 * Runtime method through reflection, and returns whether that call completed without a reflective
 * failure.
 */
package com.dianping.util;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NativeLibLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean loadLibrary(String str, Class cls) {
        Object[] objArr = {str, cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e0fa2050bc327d927ea812a03bc9a53c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e0fa2050bc327d927ea812a03bc9a53c")).booleanValue();
        }
        boolean z = false;
        try {
            ClassLoader classLoader = cls.getClassLoader();
            Class<?> cls2 = Runtime.getRuntime().getClass();
            // Loads the library through the given class's loader; the hidden Runtime method differs by API level
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                // Above N (API 24) the method is loadLibrary0 with the loader first; up to N it is
                // loadLibrary with the name first, so the argument order differs between the
                // branches.
                Method declaredMethod = cls2.getDeclaredMethod("loadLibrary0", new Class[]{ClassLoader.class, String.class});
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(Runtime.getRuntime(), new Object[]{classLoader, str});
            } else {
                Method declaredMethod2 = cls2.getDeclaredMethod("loadLibrary", new Class[]{String.class, ClassLoader.class});
                declaredMethod2.setAccessible(true);
                declaredMethod2.invoke(Runtime.getRuntime(), new Object[]{str, classLoader});
            }
            // Reached only when invoke returned; a loader error such as UnsatisfiedLinkError
            // arrives wrapped in InvocationTargetException and leaves the result false.
            z = true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (NoSuchMethodException e3) {
            e3.printStackTrace();
        }
        // Other exceptions, such as a SecurityException from setAccessible, are not caught here
        // and reach the caller.
        return z;
    }
}
