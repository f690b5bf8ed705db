/*
 * Writes a trace line through Logger each time an activity starts or stops, tagged with the
 * activity's simple class name, so the log reads as a per-screen timeline of visibility. Only the
 * started and stopped callbacks do anything. Nothing is recorded until an instance is registered
 * with the Application as its activity lifecycle callbacks.
 */
package com.meituan.qcs.r.android.log;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LifecycleLogger implements Application.ActivityLifecycleCallbacks {

    /**
     * Robust hot-patch hook shared by every method here: when a patch has been installed into it,
     * each method's PatchProxy check forwards the call to the patch and returns early; otherwise
     * the plain body runs.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, patchRedirect, false, "a58ce6e3431cc2e2d8f9b482b3f79a77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, patchRedirect, false, "a58ce6e3431cc2e2d8f9b482b3f79a77");
            return;
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "3b450a1f422f369cfc686b125a2c7bb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "3b450a1f422f369cfc686b125a2c7bb7");
            return;
        }
        // The tag is the simple class name only, so two activities with the same simple name in
        // different packages log under one tag.
        Logger.trace(activity.getClass().getSimpleName(), "activity started ");
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "e8b5c1ec0e2fa7d7ddb0f050716aef6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "e8b5c1ec0e2fa7d7ddb0f050716aef6f");
            return;
        }
        // Pairs with the started trace so a reader of the log can bracket how long each screen was
        // visible.
        Logger.trace(activity.getClass().getSimpleName(), "activity stopped ");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
