package com.meituan.android.privacy.interfaces;

/**
 * A {@link PermissionCallback} that the permission guard always calls on the main thread.
 */
public interface MainThreadPermissionCallback extends PermissionCallback {
}
