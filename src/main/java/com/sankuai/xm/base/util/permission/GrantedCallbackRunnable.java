/*
 * Links the all-granted path of PermissionUtils.checkPermissions to a PermissionsFragment's
 * callback. When run, it calls onGranted on whatever callback the fragment holds at that moment.
 */
package com.sankuai.xm.base.util.permission;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.permission.PermissionUtils.PermissionsFragment;

public final class GrantedCallbackRunnable implements Runnable {
    public static ChangeQuickRedirect redirect;
    public final PermissionsFragment fragment;

    public GrantedCallbackRunnable(PermissionsFragment permissionsFragment) {
        this.fragment = permissionsFragment;
    }

    @Override
    public final void run() {
        // Unless PatchProxy takes the call, the callback is read now rather than at construction,
        // so a callback replaced later is the one notified, and a null one makes this a no-op.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "08d589fa212e99c95980df6914d4ef9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "08d589fa212e99c95980df6914d4ef9d", new Class[0], Void.TYPE);
        } else if (this.fragment.callback != null) {
            this.fragment.callback.onGranted();
        }
    }
}
