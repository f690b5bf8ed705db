/*
 * Declares the calls that link a per-activity request queue, the result fragment and the system
 * permission request. ActivityPermissionState calls attachResultFragment when a permission still
 * needs asking, and notifyResult when the request has a callback. PermissionResultFrg calls
 * requestSupportSysPermissions from onCreate, onFragmentPermissionsResult with the raw grants, and
 * dispatchActivityResult with its final code.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Fragment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.PermissionCallback;

/**
 * Receives what the per-activity request queue and the result fragment report, and starts the
 * system requests for them.
 */
public interface PermissionResultHandler {
    void notifyResult(String token, String permissionId, @NonNull PermissionCallback permissionCallback, int result, int resultExtra);

    /**
     * The activity is nullable because PermissionResultFrg passes getActivity(), which is null
     * once the fragment is detached.
     */
    void dispatchActivityResult(@Nullable Activity activity, String permissionId, String token, @NonNull PermissionCallback permissionCallback, int result, int resultExtra);

    void requestSupportSysPermissions(Fragment fragment, String[] permissions, int requestCode);

    /**
     * The same request as requestSupportSysPermissions, for a support-library fragment instead of
     * a platform one.
     */
    void requestV4SysPermissions(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode);

    void attachResultFragment(@NonNull ActivityPermissionState activityPermissionState, @NonNull Activity activity, @NonNull PermissionRequest permissionRequest);

    void onActivityPermissionsResult(Activity activity, String[] permissions, int requestCode);

    /**
     * PermissionResultFrg calls this before it works out its own result, and only for its own
     * request code.
     */
    void onFragmentPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onSupportFragmentPermissionsResult(android.support.v4.app.Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
