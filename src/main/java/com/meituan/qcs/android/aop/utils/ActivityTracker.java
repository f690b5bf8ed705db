/*
 * Keeps weak references to activities in the order they were created, and treats the last one as
 * the top activity. As lifecycle callbacks, it appends an activity on create and, on destroy,
 * drops that activity along with any references that have already been cleared. The remaining
 * callbacks do nothing. A nested holder class supplies one shared instance.
 */
package com.meituan.qcs.android.aop.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The holder's static field is created on the first getInstance call, and JVM class
     * initialization makes it a single instance.
     */
    private static class ActivityTrackerHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityTracker getInstance() {
        return ActivityTrackerHolder.getInstance();
    }

    private boolean foreground = true;
    private LinkedList<WeakReference<Activity>> activityRefs;

    public ActivityTracker() {
        activityRefs = new LinkedList<>();
    }

    public boolean getForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    @Nullable
    public Activity getTopActivity() {
        // Only the last entry is consulted, so if its activity has been collected, null is
        // returned even when older activities are still alive; an empty list also gives null.
        WeakReference<Activity> activityRef = activityRefs.peekLast();
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The order is creation order, not resume order, so an older activity that resumes is not
        // moved to the end.
        activityRefs.add(new WeakReference<>(activity));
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
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing through the iterator allows dropping entries mid-loop without a
        // ConcurrentModificationException.
        for (Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
             iterator.hasNext(); ) {

            WeakReference<Activity> weakActivity = iterator.next();
            Activity target = weakActivity != null ? weakActivity.get() : null;

            if (target == null || target == activity) {
                iterator.remove();
            }
        }
    }

}
