/*
 * Runtime-permission helper built around a headless, retained fragment. requestPermissions finds
 * or attaches that fragment on the activity, stores the caller's callback in it and gives
 * checkPermissions two tasks: one that reports onGranted and one that requests what is missing.
 * checkPermissions collects the permissions not yet granted and runs the request task with them,
 * or runs the granted task when none are missing or the system is older than API 23. The system's
 * answer comes back through the fragment's onRequestPermissionsResult to the same callback, which
 * can judge it with verifyPermissions. Each method body first lets PatchProxy take the call and
 * skips its own code when it does.
 */
package com.sankuai.xm.base.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class PermissionUtils {
    /**
     * Passed to PatchProxy by each static method here to decide whether a patch replaces that
     * method's body.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * onGranted fires when nothing needed asking; onPermissionsResult carries the system's raw
     * answer after a real request.
     */
    public interface PermissionCallback {
        void onGranted();

        void onPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Headless fragment, attached under the tag PermissionUtils.Fragment.Tag, that issues the
     * system request and forwards its result. Its callback is replaced on every requestPermissions
     * call, so only the latest caller hears the answer.
     */
    public static class PermissionsFragment extends Fragment {
        public static ChangeQuickRedirect redirect;
        public PermissionCallback callback;

        public PermissionsFragment() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, "afa9b0ba202441f0db1d197472b780e4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, "afa9b0ba202441f0db1d197472b780e4", new Class[0], Void.TYPE);
            }
        }

        /**
         * Static although it takes a fragment, which is used only as the PatchProxy target. The OK
         * button runs clickListener; Cancel has no listener and only dismisses, so declining
         * notifies no callback.
         */
        public static void showRationaleDialog(PermissionsFragment fragment, Context context, String message, DialogInterface.OnClickListener clickListener) {
            if (PatchProxy.isSupport(new Object[]{context, message, clickListener}, fragment, redirect, false, "b17c1eed92b5c112c0751f8468efe757", 4611686018427387904L, new Class[]{Context.class, String.class, DialogInterface.OnClickListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, message, clickListener}, fragment, redirect, false, "b17c1eed92b5c112c0751f8468efe757", new Class[]{Context.class, String.class, DialogInterface.OnClickListener.class}, Void.TYPE);
                return;
            }
            new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", clickListener).setNegativeButton("取消", null).create().show();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, "db5253cea79810bcf04ea6afb51e8785", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, "db5253cea79810bcf04ea6afb51e8785", new Class[]{Bundle.class}, Void.TYPE);
                return;
            }
            super.onCreate(savedInstanceState);
            // Retaining the instance across configuration changes keeps the stored callback alive,
            // for example through a rotation while the system prompt is open.
            setRetainInstance(true);
        }

        @Override
        @TargetApi(23)
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, redirect, false, "3492ef72b47ab0c0e470622e8719a1af", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, redirect, false, "3492ef72b47ab0c0e470622e8719a1af", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
                return;
            }
            // Results only arrive here when this fragment issued the request; with no callback set
            // the answer is dropped.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (this.callback != null) {
                this.callback.onPermissionsResult(this, requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * A null activity makes this a no-op. Looking the fragment up by tag means repeated calls on
     * one activity share a single fragment, and the cast assumes anything under that tag is a
     * PermissionsFragment.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, String rationaleMessage, PermissionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), permissions, rationaleMessage, callback}, null, redirect, true, "71a3aab0eb02bfd79e341437dfbd64ea", 4611686018427387904L, new Class[]{Activity.class, Integer.TYPE, String[].class, String.class, PermissionCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), permissions, rationaleMessage, callback}, null, redirect, true, "71a3aab0eb02bfd79e341437dfbd64ea", new Class[]{Activity.class, Integer.TYPE, String[].class, String.class, PermissionCallback.class}, Void.TYPE);
        } else if (activity != null) {
            PermissionsFragment fragment;
            FragmentManager manager = activity.getFragmentManager();
            Fragment fragment2 = manager.findFragmentByTag("PermissionUtils.Fragment.Tag");
            if (fragment2 != null) {
                fragment = (PermissionsFragment) fragment2;
            } else {
                fragment = new PermissionsFragment();
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state; executePendingTransactions then attaches the fragment at once,
                // so it can request permissions within this same call.
                manager.beginTransaction().add(fragment, "PermissionUtils.Fragment.Tag").commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
            // Overwrites any earlier callback, so two overlapping requests on one activity both
            // report to the second caller.
            fragment.callback = callback;
            // A second patch check, keyed on the fragment; if a patch takes it, the permission
            // check below never runs.
            if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), permissions, rationaleMessage}, fragment, PermissionsFragment.redirect, false, "e95aaf43db6fb1741009f1648e5f184a", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, String[].class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), permissions, rationaleMessage}, fragment, PermissionsFragment.redirect, false, "e95aaf43db6fb1741009f1648e5f184a", new Class[]{Context.class, Integer.TYPE, String[].class, String.class}, Void.TYPE);
                return;
            }
            // The suffix asks the user to press OK if they need the permission, matching the
            // positive button that showRationaleDialog adds.
            String message = rationaleMessage + "如果需要请点击确定。";
            checkPermissions(activity, permissions, new GrantedCallbackRunnable(fragment), new RequestPermissionsTask(fragment, activity, message, requestCode));
        }
    }

    /**
     * Nothing happens when permissions is null or empty or runnable is null. request must be
     * non-null whenever a permission is missing on API 23 or later. Example: asked for CAMERA and
     * READ_EXTERNAL_STORAGE with only CAMERA granted, request receives [READ_EXTERNAL_STORAGE] and
     * runs, and runnable does not run.
     */
    public static void checkPermissions(Context context, String[] permissions, Runnable runnable, PermissionRunnable request) {
        if (PatchProxy.isSupport(new Object[]{context, permissions, runnable, request}, null, redirect, true, "a94d4c6952314c8226e9ad2056eb5b3f", 4611686018427387904L, new Class[]{Context.class, String[].class, Runnable.class, PermissionRunnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, permissions, runnable, request}, null, redirect, true, "a94d4c6952314c8226e9ad2056eb5b3f", new Class[]{Context.class, String[].class, Runnable.class, PermissionRunnable.class}, Void.TYPE);
        } else if (permissions != null && permissions.length != 0 && runnable != null) {
            // Below API 23 permissions are granted at install time, so runnable runs without any
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ArrayList<String> toRequestPermissions = new ArrayList<>();
                for (String permission : permissions) {
                    // Checked against this process's own pid and uid, so the result reflects the
                    // app's current grant.
                    if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                        toRequestPermissions.add(permission);
                    }
                }
                if (!toRequestPermissions.isEmpty()) {
                    // Handed over before run so the task has the list to request when it runs.
                    request.setDeniedPermissions(toRequestPermissions);
                    request.run();
                    return;
                }
            }
            runnable.run();
        }
    }

    public static boolean hasStoragePermission(Context context) {
        // Only READ_EXTERNAL_STORAGE is checked; write access is not tested.
        return PatchProxy.isSupport(new Object[]{context}, null, redirect, true, "8b907e21914664e355ec9309a208108a", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, redirect, true, "8b907e21914664e355ec9309a208108a", new Class[]{Context.class}, Boolean.TYPE)).booleanValue() : hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
    }

    public static boolean hasPermission(Context context, String permission) {
        // z starts true and flips to false only when the check reports anything other than
        // granted.
        boolean z = true;
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, redirect, true, "7eff9b615b761f5b7010dd8de94e0068", 4611686018427387904L, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, permission}, null, redirect, true, "7eff9b615b761f5b7010dd8de94e0068", new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // A null or empty name is rejected with an exception instead of being reported as not
        // granted; context must be non-null.
        if (TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("permission is null");
        }
        if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            z = false;
        }
        return z;
    }

    /**
     * All-or-nothing: true only if every entry is 0, the value of
     * PackageManager.PERMISSION_GRANTED. Null or empty gives false, which also covers a request
     * the system cancelled. Example: {0, -1} returns false at the second entry.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{grantResults}, null, redirect, true, "d912c571eab1719fecf9a169181a45dc", 4611686018427387904L, new Class[]{int[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{grantResults}, null, redirect, true, "d912c571eab1719fecf9a169181a45dc", new Class[]{int[].class}, Boolean.TYPE)).booleanValue();
        }
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int granted : grantResults) {
            if (granted != 0) {
                return false;
            }
        }
        return true;
    }
}
