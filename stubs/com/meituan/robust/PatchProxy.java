package com.meituan.robust;

/**
 * Stand-in for the Robust hot-fix SDK's dispatcher, which every instrumented method asks first.
 * A method is redirected only when a patch ({@link ChangeQuickRedirect}) is set and says it supports
 * that method; with no patch loaded, {@code isSupport} answers false and the method's own body runs.
 */
public final class PatchProxy {
    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        return isSupport(args, target, redirect, isStatic, String.valueOf(methodNumber));
    }

    public static boolean isSupport(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, String methodId) {
        return redirect != null && redirect.isSupport(methodId, args);
    }

    public static boolean isSupport(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, String methodId, long bits) {
        return isSupport(args, target, redirect, isStatic, methodId);
    }

    public static boolean isSupport(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, String methodId, long bits,
            Class[] paramTypes) {
        return isSupport(args, target, redirect, isStatic, methodId);
    }

    public static boolean isSupport(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, String methodId, long bits,
            Class[] paramTypes, Class returnType) {
        return isSupport(args, target, redirect, isStatic, methodId);
    }

    public static Object accessDispatch(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        return accessDispatch(args, target, redirect, isStatic, String.valueOf(methodNumber));
    }

    public static Object accessDispatch(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, String methodId) {
        return redirect == null ? null : redirect.accessDispatch(methodId, args);
    }

    public static Object accessDispatch(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, String methodId,
            Class[] paramTypes) {
        return accessDispatch(args, target, redirect, isStatic, methodId);
    }

    public static Object accessDispatch(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, String methodId,
            Class[] paramTypes, Class returnType) {
        return accessDispatch(args, target, redirect, isStatic, methodId);
    }

    public static void accessDispatchVoid(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        accessDispatch(args, target, redirect, isStatic, methodNumber);
    }
}
