/*
 * Checks whether an object held in a field of a reflectively loaded class has been swapped for a
 * dynamic proxy, and records a positive result in the static pmsinfo flag. The class name, field
 * name and both handler-name markers are stored as Base64 and decoded at call time. lsPMS does the
 * whole check in one pass and only ever raises the flag, while the static initializer sets it to
 * 0.
 */
package com.meituan.android.common.pmsprotector;

import android.content.Context;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class PMSProtector {
    /**
     * Patch redirect slot consulted by PatchProxy.isSupport at the top of each body; when a patch
     * is installed, accessDispatch runs it and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 0 and is only ever set to 3 by lsPMS, never lowered again within the process.
     */
    private static int pmsinfo;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d9456173df0e81803cb756726e328905", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d9456173df0e81803cb756726e328905", new Class[0], Void.TYPE);
        } else {
            pmsinfo = 0;
        }
    }

    public PMSProtector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b90f8946012fc27bd2bd9bbddd5eaee8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b90f8946012fc27bd2bd9bbddd5eaee8", new Class[0], Void.TYPE);
        }
    }

    /**
     * Reads a static field of a class via reflection and sets {@code pmsinfo} to 3 when the
     * field holds a dynamic proxy whose invocation handler class name contains both markers.
     *
     * @param context context
     */
    public static void lsPMS(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "82040b0e95c907f786e441a795bb74c0", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "82040b0e95c907f786e441a795bb74c0", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            // Flags 0 is Base64.DEFAULT; if the decoded class cannot be loaded, control lands in
            // the ClassNotFoundException branch and the flag is left as it was.
            Class<?> targetClass = Class.forName(new String(Base64.decode("YW5kcm9pZC5hcHAuQWN0aXZpdHlUaHJlYWQ=", 0)));
            // The receiver is null because the method is static; its result is the instance whose
            // field is read next.
            Object currentInstance = targetClass.getDeclaredMethod("currentActivityThread").invoke(null);
            Field targetField = targetClass.getDeclaredField(new String(Base64.decode("c1BhY2thZ2VNYW5hZ2Vy", 0)));
            // Lets get succeed even when the field is not public; without it the read would throw
            // IllegalAccessException and the check would end silently.
            targetField.setAccessible(true);
            Object fieldValue = targetField.get(currentInstance);

            // Only java.lang.reflect.Proxy instances carry an invocation handler; any other value,
            // including null, leaves pmsinfo unchanged.
            if ((fieldValue instanceof Proxy)) {
                String handleClass = Proxy.getInvocationHandler(fieldValue).getClass().getName();
                if ((handleClass.length() > 0) && (handleClass.contains(new String(Base64.decode("dmlydHVhbA==", 0)))) && (handleClass.contains(new String(Base64.decode("aG9vaw==", 0))))) {
                    pmsinfo = 3;
                }
            }

            return;
        } catch (ClassNotFoundException e1) {
            e1.getMessage();
            return;
        } catch (NoSuchMethodException e4) {
            e4.getMessage();
            return;
        } catch (IllegalAccessException e2) {
            e2.getMessage();
            return;
        } catch (InvocationTargetException e3) {
            e3.getMessage();
            return;
        } catch (NoSuchFieldException e) {
            e.getMessage();
        }
    }
}
