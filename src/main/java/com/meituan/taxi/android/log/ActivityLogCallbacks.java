/*
 * Each of the seven lifecycle callbacks passes one step name to a single helper, so every line has
 * the same tag and shape.
 */
package com.meituan.taxi.android.log;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.qcs.logger.Logger;

/** Writes each screen's life-cycle step to the local log, e.g. "OnRoadActivity onResume". */
public class ActivityLogCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycle";

    /**
     * getSimpleName drops the package, so two activities with the same class name in different
     * packages log the same prefix.
     */
    private static void log(Activity activity, String step) {
        Logger.log(TAG, activity.getClass().getSimpleName() + " " + step);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        log(activity, "onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log(activity, "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "onStop");
    }

    /**
     * The platform may call this before or after onStop, depending on API level, so its place
     * among the logged steps can vary.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        log(activity, "onSaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "onDestroy");
    }
}
