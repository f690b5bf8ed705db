/*
 * Request step of the permission flow, run by PermissionUtils.checkPermissions with the inherited
 * deniedPermissions list. If the system says any denied permission should be explained, it shows
 * the rationale dialog and requests only after OK; otherwise it requests at once. The request goes
 * through the parent fragment when there is one, else through the PermissionsFragment, whose
 * onRequestPermissionsResult then forwards the answer to its callback.
 */
package com.sankuai.xm.base.util.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtil;
import com.sankuai.xm.base.util.permission.PermissionUtils.PermissionsFragment;

public final class RequestPermissionsTask extends PermissionRunnable {
    public static ChangeQuickRedirect redirect;
    public final Context context;
    public final PermissionsFragment fragment;
    public final String message;
    /**
     * All four are captured at construction; requestCode comes back unchanged in
     * onRequestPermissionsResult so the callback can tell requests apart.
     */
    public final int requestCode;

    public RequestPermissionsTask(PermissionsFragment permissionsFragment, Context context, String str, int i) {
        this.fragment = permissionsFragment;
        this.context = context;
        this.message = str;
        this.requestCode = i;
    }

    @Override
    public final void run() {
        boolean shouldShowRationale = false;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "3573020adc32ee8e69d4b4eab5f7f426", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "3573020adc32ee8e69d4b4eab5f7f426", new Class[0], Void.TYPE);
        } else if (this.deniedPermissions == null || this.deniedPermissions.isEmpty()) {
            // An empty or missing denied list only shows a toast saying there is nothing to
            // request; no callback is called.
            ToastUtil.show(this.context, "没有权限需要申请");
        } else {
            // Stops at the first permission the system wants explained. For [CAMERA, RECORD_AUDIO]
            // where only RECORD_AUDIO needs a rationale, the second check sets the flag, and the
            // dialog then leads to a request for both.
            for (String permission : this.deniedPermissions) {
                if (this.fragment.shouldShowRequestPermissionRationale(permission)) {
                    shouldShowRationale = true;
                    break;
                }
            }
            if (shouldShowRationale) {
                PermissionsFragment.showRationaleDialog(this.fragment, this.context, this.message, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirect, false, "783105e4a71ef0e757cb4c3a0f8a12fd", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirect, false, "783105e4a71ef0e757cb4c3a0f8a12fd", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // The list is copied when OK is clicked, not when the dialog opens.
                        String[] permissions = new String[RequestPermissionsTask.this.deniedPermissions.size()];
                        RequestPermissionsTask.this.deniedPermissions.toArray(permissions);
                        // With a parent fragment, the request and its result belong to the parent,
                        // so this fragment's callback is not notified.
                        if (RequestPermissionsTask.this.fragment.getParentFragment() != null) {
                            RequestPermissionsTask.this.fragment.getParentFragment().requestPermissions(permissions, RequestPermissionsTask.this.requestCode);
                        } else {
                            RequestPermissionsTask.this.fragment.requestPermissions(permissions, RequestPermissionsTask.this.requestCode);
                        }
                    }
                });
                // Returns so the request waits for the OK button; Cancel leaves it unsent.
                return;
            }
            String[] permissions = new String[this.deniedPermissions.size()];
            this.deniedPermissions.toArray(permissions);
            // Same routing as the OK handler: a parent fragment receives the result instead of
            // this fragment's callback.
            if (this.fragment.getParentFragment() != null) {
                this.fragment.getParentFragment().requestPermissions(permissions, this.requestCode);
            } else {
                this.fragment.requestPermissions(permissions, this.requestCode);
            }
        }
    }
}
