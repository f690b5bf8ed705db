/*
 * Aurora startup task that stops the watchdog through WatchDogHack, then requests a garbage
 * collection and finalization, and reports that it does not run on the main thread. Each step
 * first checks for a Robust patch redirect.
 */
package com.meituan.qcs.r.android.auroralancher.create;

import android.app.Application;

import com.meituan.android.aurora.AuroraTask;
import com.meituan.qcs.r.android.hack.WatchDogHack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StopWatchDogAsyncTask extends AuroraTask {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * The name is passed to AuroraTask before the redirect check because super must be the first
     * statement, so a redirect here runs in addition to the base construction rather than instead
     * of it.
     */
    public StopWatchDogAsyncTask(String name) {
        super(name);
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ed4bbc176f64eeb3874d7705e177a73d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed4bbc176f64eeb3874d7705e177a73d");
        }
    }

    @Override
    public void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "32f9065a085b2da701f59f1d7a1ea1a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "32f9065a085b2da701f59f1d7a1ea1a4");
        } else {
            runGcAndFinalize();
        }
    }

    /**
     * Returning false asks Aurora to run this task off the main thread, so the gc request and the
     * finalization wait happen there.
     */
    @Override
    public boolean runsOnMainThread() {
        return false;
    }

    /**
     * Stops the watchdog before collecting; runFinalization then waits for the finalizers that gc
     * has queued. When a redirect is present, all three calls are skipped.
     */
    private void runGcAndFinalize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f94525bf81c7e201cad8be4c8f24f2c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f94525bf81c7e201cad8be4c8f24f2c5");
            return;
        }
        WatchDogHack.stop();
        Runtime.getRuntime().gc();
        System.runFinalization();
    }
}
