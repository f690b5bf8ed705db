/*
 * Runs one permission request's system round trip inside an activity. attach puts the id, token
 * and request code in the fragment's arguments. onCreate starts the system request through the
 * handler, and onRequestPermissionsResult turns the grants into one result code that deliver
 * passes on before the fragment removes itself. The handler is kept only in a field, so a fragment
 * the system recreates has none.
 */
package com.meituan.android.privacy.interfaces.def.permission.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionCallback;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.PermissionInfo;
import com.meituan.android.privacy.interfaces.def.permission.PermissionResultHandler;

/**
 * A view-less fragment added to the requesting activity: it asks the system for the permissions
 * behind one permission id and hands the outcome to the handler, then removes itself.
 */
public class PermissionResultFrg extends Fragment {
    private static final String KEY_PERMISSION_ID = "permissionId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REQUEST_CODE = "requestCode";

    private PermissionResultHandler handler;

    public static void attach(Activity activity, String permissionId, String token, int requestCode, PermissionResultHandler handler) {
        PermissionResultFrg fragment = new PermissionResultFrg();
        Bundle args = new Bundle();
        args.putString(KEY_PERMISSION_ID, permissionId);
        args.putString(KEY_TOKEN, token);
        args.putInt(KEY_REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        fragment.handler = handler;
        FragmentManager manager = activity.getFragmentManager();
        // The tag includes the request code, so each request's fragment gets its own tag.
        // commitAllowingStateLoss lets the add go through even after the activity's state was
        // saved.
        manager.beginTransaction().add(fragment, "privacy_permission_" + requestCode).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handler == null) {
            // Recreated by the system without its request: nothing waits for it any more.
            remove();
            return;
        }
        PermissionInfo info = PermissionGuard.Holder.instance.getPermission(getArguments().getString(KEY_PERMISSION_ID));
        String[] permissions = info == null ? null : info.getConfig();
        if (permissions == null) {
            // The fragment is removed without a system request. The code is 2 when no runtime
            // grant is needed (getConfig is null) and -8 when the id is unknown.
            deliver(info == null ? -8 : 2);
            return;
        }
        handler.requestSupportSysPermissions(this, permissions, getArguments().getInt(KEY_REQUEST_CODE));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code, or arriving after recreation without a handler, are
        // ignored.
        if (requestCode != getArguments().getInt(KEY_REQUEST_CODE) || handler == null) {
            return;
        }
        handler.onFragmentPermissionsResult(this, requestCode, permissions, grantResults);
        // Every result must be granted, and an empty array counts as denied. For example,
        // [granted, denied] gives false here, but the recheck below can still make it true.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Any one granted location permission is enough, as in PermissionInfo.isGranted(false).
        PermissionInfo info = PermissionGuard.Holder.instance.getPermission(getArguments().getString(KEY_PERMISSION_ID));
        // The refresh runs before info.isGranted, which reads through getSys().
        PermissionGuard.Holder.instance.getSys().refresh();
        if (!granted && info != null) {
            granted = info.isGranted(false);
        }
        // 2 for granted, -7 for denied.
        deliver(granted ? 2 : -7);
    }

    private void deliver(int result) {
        Activity activity = getActivity();
        handler.dispatchActivityResult(activity, getArguments().getString(KEY_PERMISSION_ID), getArguments().getString(KEY_TOKEN),
                NO_CALLBACK, result, 0);
        remove();
    }

    private void remove() {
        // getFragmentManager is null when the fragment is not attached, so removal is skipped
        // then.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** The activity's request state reports to the caller's own callback; this one is unused. */
    private static final PermissionCallback NO_CALLBACK = new PermissionCallback() {
        @Override
        public void onResult(String permission, int result) {
        }
    };
}
