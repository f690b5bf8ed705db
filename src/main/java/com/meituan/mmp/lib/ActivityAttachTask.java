/*
 * Wraps one Activity so that a later run hands it to ContainerController.attachActivity, letting
 * the attach be posted instead of called inline. The factory and run each ask PatchProxy first,
 * and if it reports a patch, the patched path replaces the normal body.
 */
package com.meituan.mmp.lib;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivityAttachTask implements Runnable {
    /**
     * Static, so one patch hook is shared by every instance; it is handed to each PatchProxy check
     * in this class.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final Activity activity;

    public ActivityAttachTask(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, patchRedirect, true, "8e72bd4510ae9c5317bde9d15f40464f", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{activity}, null, patchRedirect, true, "8e72bd4510ae9c5317bde9d15f40464f");
        }
        return new ActivityAttachTask(activity);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ae72e0e7b526b3e152abc10b69693e88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ae72e0e7b526b3e152abc10b69693e88");
            return;
        }
        ContainerController.attachActivity(activity);
    }
}
