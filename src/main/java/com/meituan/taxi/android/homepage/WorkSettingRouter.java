/*
 * Opens the work setting screen for a result from a fragment through
 * WorkSettingActivity.startForResult. A PatchProxy check in the constructor and in the method can
 * route either call to accessDispatch.
 */
package com.meituan.taxi.android.homepage;

import android.support.v4.app.Fragment;

import com.meituan.qcs.r.module.worksetting.api.IWorkSettingRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.ui.worksetting.WorkSettingActivity;

public class WorkSettingRouter implements IWorkSettingRouter {
    /**
     * Hook passed to both PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect patchRedirect;

    public WorkSettingRouter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2810e762a4d14411293649713a189747", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2810e762a4d14411293649713a189747", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void openWorkSetting(Fragment paramFragment, int paramInt) {
        if (PatchProxy.isSupport(new Object[]{paramFragment, 1001}, this, patchRedirect, false, "612d07207dae48dc5f53c815cfef3e60", 4611686018427387904L, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramFragment, 1001}, this, patchRedirect, false, "612d07207dae48dc5f53c815cfef3e60", new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The caller's request code is passed on, so its result handling sees the code it gave.
        WorkSettingActivity.startForResult(paramFragment, paramInt);
    }
}
