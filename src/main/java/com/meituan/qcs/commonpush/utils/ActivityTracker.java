/*
 * Tracks activity lifecycle callbacks and exposes the result through one lazily created shared
 * instance. It keeps a count of started activities and a list of weak references to created ones.
 * onActivityStarted and onActivityStopped move the counter and flip the foreground flag when the
 * count crosses between zero and one. onActivityCreated appends to the list, onActivityDestroyed
 * prunes it, and getTopActivity reads its tail. The tracker only sees events once it is registered
 * as the application's lifecycle callbacks.
 */
package com.meituan.qcs.commonpush.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 追踪Activity
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks{

    /**
     * Static hook passed to every PatchProxy guard in this class; when isSupport reports a
     * replacement, accessDispatch runs it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Starts true before any callback, becomes false at the first onActivityStarted, and returns
     * to true when the last started activity stops; so true means no activity is started.
     */
    private boolean foreground;
    /**
     * Count of started-but-not-stopped activities, never left below zero because both the start
     * and stop callbacks clamp it.
     */
    private int startedCount;
    /**
     * Activities in creation order, oldest first; weak so the list alone never keeps a dead
     * Activity reachable.
     */
    private LinkedList<WeakReference<Activity>> activityRefs;

    public ActivityTracker() {
        // If a patch takes over here, the fields keep their Java defaults (flag false, list null).
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "cd81ff47c66c435f7bbfd617f085545a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "cd81ff47c66c435f7bbfd617f085545a");
            return;
        }
        this.foreground = true;
        this.startedCount = 0;
        this.activityRefs = new LinkedList<>();
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which the JVM
     * does once and thread-safely, on the first getInstance call.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect redirect;
        private static final ActivityTracker INSTANCE = new ActivityTracker();

        public InstanceHolder() {}

        /**
         * Obtain the instance of the ActivityTracker.
         *
         * @return the instance of the ActivityTracker.
         */
        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Obtain the instance of the ActivityTracker.
     *
     * @return the instance of the ActivityTracker.
     */
    public static ActivityTracker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, redirect, true, "d183908cb182d4402032976bb76d22cd", 4611686018427387904L)) {
            return (ActivityTracker) PatchProxy.accessDispatch(new Object[0], null, redirect, true, "d183908cb182d4402032976bb76d22cd");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * 查询当前是否没有处于started状态的Activity
     *
     * @return true-没有已启动的Activity，false-存在已启动的Activity
     */
    public boolean isForeground() {
        return foreground;
    }

    /**
     * 查询当前是否存在处于started状态的Activity
     *
     * @return true-存在已启动的Activity，false-没有已启动的Activity
     */
    public boolean isBackground() {
        return !foreground;
    }

    /**
     * 获取当前最上层的Activity
     *
     * @return top activity
     */
    @Nullable
    public Activity getTopActivity() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "e083cf6adc3b98e19a7f386d87ae9fb3", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "e083cf6adc3b98e19a7f386d87ae9fb3");
        }
        // Top means the most recently created Activity still listed, not the resumed one; a
        // cleared reference at the tail yields null without checking earlier entries, and an empty
        // list gives null from peekLast.
        WeakReference<Activity> activityRef = activityRefs.peekLast();
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, redirect, false, "479b78a3b5429d9399901163fc2e49a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, redirect, false, "479b78a3b5429d9399901163fc2e49a9");
            return;
        }
        // No duplicate check; each onActivityCreated call adds another entry.
        activityRefs.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, "6f02570bc9a80eef43a49994237bc177", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, redirect, false, "6f02570bc9a80eef43a49994237bc177");
            return;
        }
        // Fires when the count is zero, since onActivityStopped clamps it: starting A gives flag
        // false and count 1, then starting B gives 2.
        if (startedCount <= 0) {
            startedCount = 0;
            foreground = false;
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, "0df9c6e9f844392ff3d5a8e6885e2dbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, redirect, false, "0df9c6e9f844392ff3d5a8e6885e2dbc");
            return;
        }
        // Decrement, then clamp. With A and B started, stopping A leaves 1; stopping B gives 0 and
        // the flag true. A stop with no counted start gives -1, which is reset to 0.
        startedCount--;
        if (startedCount <= 0) {
            foreground = true;
            startedCount = 0;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, "7534fc1f6ba31de4b79a275a3b38cb37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, redirect, false, "7534fc1f6ba31de4b79a275a3b38cb37");
            return;
        }
        // One pass drops the destroyed Activity (compared by identity) and any entry whose
        // referent was already collected; removal goes through the iterator so the LinkedList is
        // not modified behind it.
        Iterator<WeakReference<Activity>> it = activityRefs.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> activityRef = it.next();
            Activity activityInList = activityRef != null ? activityRef.get() : null;
            if (activityInList == null || activityInList == activity) {
                it.remove();
            }
        }
    }
}
