package com.meituan.android.common.statistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the statistics SDK's page tracker: each activity that comes to the front is
 * written as a page view, and each that leaves it as a page disappear, keyed by its class name.
 */
public class StatisticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        String page = activity.getClass().getName();
        Statistics.getChannel().writePageView(page, page, null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String page = activity.getClass().getName();
        Statistics.getChannel().writePageDisappear(page, page, null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
