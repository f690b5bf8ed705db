package com.meituan.msi.view;

/**
 * Something that a native view's lifecycle passes through; the registry keeps them by view key.
 */
public interface NativeLifecycleInterceptor {
}
