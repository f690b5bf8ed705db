/*
 * Declares the permission guard contract: synchronous and asynchronous permission checks,
 * permission requests from an Activity, grant listeners keyed by permission, and a per-Context
 * privacy mode with its own listeners. Threading annotations mark where each call may run:
 * checkPermission on a worker thread, requestPermission on the UI thread, and all the others on
 * any thread.
 */
package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

public interface IPermissionGuard {
    /**
     * Annotated for worker threads, so callers on the main thread should use checkPermissionAsync;
     * the result is an int status rather than a boolean.
     */
    @WorkerThread
    int checkPermission(@Nullable Context context, String permission, String tag);

    @AnyThread
    void checkPermissionAsync(@Nullable Context context, String permission, String tag, @NonNull PermissionCallback permissionCallback);

    boolean isPrivacyMode(@NonNull Context context);

    @AnyThread
    void registerPermissionGrantListener(@NonNull String permission, @NonNull PermissionCallback permissionCallback);

    @AnyThread
    boolean registerPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener privacyModeListener);

    @UiThread
    void requestPermission(@NonNull Activity activity, String permission, String tag, PermissionCallback permissionCallback);

    @AnyThread
    void setPrivacyMode(@NonNull Context context, boolean enabled);

    @AnyThread
    void unregisterPermissionGrantListener(@NonNull String permission, @NonNull PermissionCallback permissionCallback);

    @AnyThread
    void unregisterPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener privacyModeListener);
}
