/*
 * Bridges Android's activity lifecycle callbacks to the workbench permission agency. It reacts
 * only when a FlutterContainerWorkbenchActivity is created or destroyed. Creation hands that
 * activity to WorkBenchPermissionAgency's singleton, and destruction tells the singleton the
 * workbench is gone; each is followed by a CarrierLogger event. Every other callback does nothing.
 * Each callback with a body first asks PatchProxy whether patchRedirect supplies a replacement,
 * and if it does, runs that instead of its own code.
 */
package com.meituan.qcs.r.android.moduleconfig.homepage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.flutter.view.FlutterContainerWorkbenchActivity;
import com.meituan.qcs.r.module.homepage.agency.WorkBenchPermissionAgency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlutterMainActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Patch hook read by PatchProxy.isSupport; while it holds no replacement for a method, that
     * method's own body runs.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "3ea6094076866dec6a991e6d2c7487eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "3ea6094076866dec6a991e6d2c7487eb");
        } else if (activity instanceof FlutterContainerWorkbenchActivity) {
            WorkBenchPermissionAgency.getInstance().onWorkBenchDestroy();
            CarrierLogger.logEventDefault("qcs_r", "FlutterMainActivityLifeCycle", "onActivityDestroyed");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, patchRedirect, false, "5b66f80b3a227aefc5a8d3bbd86aab6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, patchRedirect, false, "5b66f80b3a227aefc5a8d3bbd86aab6f");
        } else if (activity instanceof FlutterContainerWorkbenchActivity) {
            // Relies on FlutterContainerWorkbenchActivity being a FragmentActivity, since the
            // agency's create hook takes that type.
            WorkBenchPermissionAgency.getInstance().onWorkBenchCreate((FragmentActivity) activity);
            CarrierLogger.logEventDefault("qcs_r", "FlutterMainActivityLifeCycle", "onActivityCreated");
        }
    }
}
