/*
 * Keeps a stack of live activities, newest on top, and can finish every activity above the first
 * one of a given class. The stack is filled by activity lifecycle callbacks. onActivityCreated
 * pushes a weak reference to each new activity onto the head of the deque, and onActivityDestroyed
 * pops the head only when the head is the activity being destroyed. finishActivitiesUntil walks
 * down from the head, drops cleared or already-destroyed entries, and finishes the others until it
 * meets the target class. The deque is a plain LinkedList with no locking, so all calls belong on
 * the main thread, where lifecycle callbacks arrive.
 */
package com.meituan.qcs.rider.module.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.LinkedList;

@RequiresApi(api = 14)
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    /**
     * Passed to PatchProxy.isSupport at the top of each method here. When that check passes,
     * PatchProxy.accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ActivityStack INSTANCE = new ActivityStack();
    /**
     * The head is the most recently created activity. The references are weak, so an activity
     * whose entry is never popped can still be collected.
     */
    private Deque<WeakReference<Activity>> activities;

    public ActivityStack() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The deque is created only when no redirect takes this call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c36d6902e07b16073ad7b4ded9fe2eff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c36d6902e07b16073ad7b4ded9fe2eff");
            return;
        }
        this.activities = new LinkedList<>();
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * Matching uses exact class equality, so a subclass of clazz does not stop the walk. Example:
     * with C, B, A from the top down, finishActivitiesUntil(A.class) pops and finishes C, then B,
     * and returns with A still on top. If no entry matches, the deque ends empty, and a null clazz
     * never matches a live activity, so it also clears everything.
     */
    public void finishActivitiesUntil(Class<?> clazz) {
        Object[] objArr = {clazz};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e557e4013511a2c21753ec32adf0117", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e557e4013511a2c21753ec32adf0117");
            return;
        }
        while (this.activities.size() > 0) {
            WeakReference<Activity> weak = this.activities.peek();
            // A cleared reference means the activity was already collected, so the entry is
            // dropped without finishing anything.
            if (weak == null || weak.get() == null) {
                this.activities.pop();
            } else if (weak.get().getClass() == clazz) {
                return;
            } else {
                // The entry is popped before finish is called. The later onActivityDestroyed for
                // this activity then sees a different head and leaves the deque alone.
                this.activities.pop();
                // Activities that are already finishing or destroyed are only dropped, so finish
                // is not requested on them again.
                if (!ActivityUtils.isActivityDestroyed(weak.get())) {
                    weak.get().finish();
                    Log.d("LifeCycle", "finish activity " + weak.get().getClass().getSimpleName());
                }
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Object[] objArr = {activity, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e707211de67439e82e17c73124622ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e707211de67439e82e17c73124622ca");
        } else {
            // Pushing to the head keeps creation order: the newest activity is the first one that
            // peek returns.
            this.activities.push(new WeakReference<>(activity));
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13c43665cde5702672391927a08030f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13c43665cde5702672391927a08030f3");
            return;
        }
        // Only the head is compared, and by identity. An activity destroyed while others sit above
        // it keeps its entry until its reference is cleared or finishActivitiesUntil drops it as
        // destroyed.
        if (this.activities.size() == 0) {
            return;
        }
        WeakReference<Activity> weak = this.activities.peek();
        if (weak == null) {
            return;
        }
        if (weak.get() == activity) {
            this.activities.pop();
        }
    }
}
