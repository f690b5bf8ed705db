/*
 * Calls the ReportScheduler's onSchedule with 0 when the count of live activities drops to zero.
 * start stores the scheduler and registers lifecycle callbacks on the Application. activeCount
 * rises on each onActivityCreated and falls on each onActivityDestroyed; the other callbacks do
 * nothing.
 */
package com.meituan.qcs.android.perf.nettraffic.core.recordtrigger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.qcs.android.perf.nettraffic.core.ReportScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityLifecycleTrigger implements TriggerListener {
    public static ChangeQuickRedirect triggerRedirect;

    private ReportScheduler scheduler;

    private Application application;

    /**
     * Activities created and not yet destroyed since registration. Android delivers these
     * lifecycle callbacks on the main thread, so this unsynchronized counter is touched from one
     * thread.
     */
    private int activeCount;

    @Override
    public void start(Context context, ReportScheduler scheduler) {
        if (PatchProxy.isSupport(new Object[]{context, scheduler}, this, triggerRedirect, false, "ccbfe8f756dd9923157235d96a029f6f", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{context, scheduler}, this, triggerRedirect, false, "ccbfe8f756dd9923157235d96a029f6f");
            return;
        }
        // The context must be the Application itself; any other Context fails this cast with
        // ClassCastException.
        this.application = (Application) context;
        this.scheduler = scheduler;
        registerLifecycleCallbacks(application);
    }

    private void registerLifecycleCallbacks(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, triggerRedirect, false, "64ddea0d3bac50b8473884ac9e5da71d", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, triggerRedirect, false, "64ddea0d3bac50b8473884ac9e5da71d");
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public ChangeQuickRedirect triggerRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, triggerRedirect, false, "b2e9da6f7c70f3f6ea214d423f4f2a15", 5188146770730811392L)) {
                    PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, triggerRedirect, false, "b2e9da6f7c70f3f6ea214d423f4f2a15");
                    return;
                }
                activeCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, triggerRedirect, false, "824f42d55d64de3c86f5d5bd28c59fb0", 5188146770730811392L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, triggerRedirect, false, "824f42d55d64de3c86f5d5bd28c59fb0");
                    return;
                }
                // Example: creating two activities gives 2. Destroying one gives 1 and makes no
                // call; destroying the second gives 0 and calls onSchedule. Activities created
                // before start are not counted, so their destruction can push the count below
                // zero, and each such destroy also calls the scheduler.
                activeCount--;
                if (activeCount <= 0) {
                    scheduler.onSchedule(0L);
                }
            }
        });
    }
}
