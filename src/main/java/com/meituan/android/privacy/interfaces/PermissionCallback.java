package com.meituan.android.privacy.interfaces;

/**
 * Receives the result of a permission check or request: a positive result means granted,
 * -4 not granted yet, -7 denied before, -8 an unknown permission id.
 */
public interface PermissionCallback {
    void onResult(String permission, int result);
}
