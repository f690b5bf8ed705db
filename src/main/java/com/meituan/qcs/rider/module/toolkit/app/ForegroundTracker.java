/*
 * Tracks which Activities are alive and whether the app has any started Activity, by receiving
 * every Activity lifecycle event as one shared ActivityLifecycleCallbacks. Start and stop events
 * move a running count. The first start while the count is zero switches to foreground and
 * notifies the app listeners, and the stop that brings the count back to zero switches to
 * background. Create and destroy events keep a list of weak references, and the last live entry is
 * reported as the top Activity. Each event is then forwarded to the registered Activity callbacks
 * in registration order, after the tracker has updated its own state.
 */
package com.meituan.qcs.rider.module.toolkit.app;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 前后台监听
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect quickRedirect;
    private boolean foreground;//初始为false，首个Activity启动时置为true，所有Activity停止后重新置为false
    private int activityCount;//记录已启动(未停止)的activity数量
    private List<AppLifecycleListener> foregroundListeners;//APP前后台切换事件监听
    /**
     * Extra lifecycle callbacks that receive every event this tracker gets; they are held
     * strongly, so a registered callback stays reachable until removeActivityCallback is called
     * with it.
     */
    private List<ActivityLifecycleCallbacks> activityCallbacks;

    /**
     * 记录当前所有存活的Activity
     */
    private LinkedList<WeakReference<Activity>> activityRefs;

    /**
     * Starts in background with a zero count and empty lists. In this method and the others, if
     * PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch and the
     * method's own body is skipped, so none of this state is set up here.
     */
    public ForegroundTracker() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "fc60eba67195e0e7003db693ec0a0a0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "fc60eba67195e0e7003db693ec0a0a0d");
            return;
        }
        this.foreground = false;
        this.activityCount = 0;
        this.foregroundListeners = new ArrayList();
        this.activityCallbacks = new ArrayList();
        this.activityRefs = new LinkedList<>();
    }

    /**
     * Holds the single instance: the JVM runs this nested class's static initializer once, on
     * first access through getInstance, so the tracker is built lazily and only once even if
     * several threads ask at the same time.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect quickRedirect;
        private static final ForegroundTracker instance = new ForegroundTracker();

        public SingletonHolder() {
        }

        public static ForegroundTracker getInstance() {
            return instance;
        }
    }

    /**
     * Returns the shared tracker; under a PatchProxy redirect the returned object comes from
     * accessDispatch instead of the holder.
     */
    public static ForegroundTracker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "8a7128fe3e89a1347d263712aefb30f0", 4611686018427387904L)) {
            return (ForegroundTracker) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "8a7128fe3e89a1347d263712aefb30f0");
        }
        return SingletonHolder.getInstance();
    }

    /**
     * APP前后台切换事件监听
     */
    public void addForegroundListener(AppLifecycleListener appLifecycleListener) {
        if (PatchProxy.isSupport(new Object[]{appLifecycleListener}, this, quickRedirect, false, "faf3dffc1c50d64ee1c819146cd955bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appLifecycleListener}, this, quickRedirect, false, "faf3dffc1c50d64ee1c819146cd955bd");
        } else if (appLifecycleListener != null) {
            // Null listeners are ignored; a listener added twice is stored twice and then receives
            // each foreground and background event twice.
            this.foregroundListeners.add(appLifecycleListener);
        }
    }

    public void removeForegroundListener(AppLifecycleListener appLifecycleListener) {
        if (PatchProxy.isSupport(new Object[]{appLifecycleListener}, this, quickRedirect, false, "0d2678f424cbface44cabaaa0501f449", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appLifecycleListener}, this, quickRedirect, false, "0d2678f424cbface44cabaaa0501f449");
        } else if (appLifecycleListener != null) {
            // ArrayList.remove drops only the first entry equal to the argument, so a listener
            // added twice needs two removals before it stops being called.
            this.foregroundListeners.remove(appLifecycleListener);
        }
    }

    /**
     * 添加Activity的生命周期回调
     */
    public void addActivityCallback(ActivityLifecycleCallbacks activityCallback) {
        if (PatchProxy.isSupport(new Object[]{activityCallback}, this, quickRedirect, false, "9ec4b2ba2e24f7814d2e22a3d26e2a0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activityCallback}, this, quickRedirect, false, "9ec4b2ba2e24f7814d2e22a3d26e2a0d");
        } else if (activityCallback != null) {
            // Same rules as the listener list: null is ignored and duplicates are kept, so a
            // callback added twice sees every event twice.
            this.activityCallbacks.add(activityCallback);
        }
    }

    public void removeActivityCallback(ActivityLifecycleCallbacks activityCallback) {
        if (PatchProxy.isSupport(new Object[]{activityCallback}, this, quickRedirect, false, "692d44b28d8a73457699c8b99245405f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activityCallback}, this, quickRedirect, false, "692d44b28d8a73457699c8b99245405f");
        } else if (activityCallback != null) {
            this.activityCallbacks.remove(activityCallback);
        }
    }

    /**
     * 返回状态标记：有已启动的Activity时为true
     */
    public boolean isForeground() {
        // Changed only by the start and stop events, so this stays false until the first
        // onActivityStarted, even if Activities have already been created.
        return this.foreground;
    }

    /**
     * 返回状态标记的取反值
     */
    public boolean isBackground() {
        return !this.foreground;
    }

    @Nullable
    public Activity getTopActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "78fa6d08457d2a5a001e12e9c84c8d2a", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "78fa6d08457d2a5a001e12e9c84c8d2a");
        }
        // Drops dead entries from the tail only, meaning null references and references whose
        // Activity was collected. Example: [A, B(collected), C(collected)] polls C, then B, and
        // returns A; with [A, B(collected), C] nothing is polled, C is returned and B stays until
        // onActivityDestroyed sweeps the list.
        while (!this.activityRefs.isEmpty() && (this.activityRefs.peekLast() == null || (this.activityRefs.peekLast() != null && this.activityRefs.peekLast().get() == null))) {
            this.activityRefs.pollLast();
        }
        WeakReference peekLast = this.activityRefs.peekLast();
        if (peekLast == null) {
            return null;
        }
        return (Activity) peekLast.get();
    }

    /**
     * Called when the Activity is created.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, quickRedirect, false, "0f93bde4d3dc17b4ccd38ad5ca723eb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, quickRedirect, false, "0f93bde4d3dc17b4ccd38ad5ca723eb4");
            return;
        }
        // Appended at creation, so the list is in creation order and the last live entry counts as
        // the top; the weak reference keeps the list itself from holding a finished Activity in
        // memory.
        this.activityRefs.add(new WeakReference<>(activity));
        for (ActivityLifecycleCallbacks callback : this.activityCallbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    /**
     * Called when the Activity is started.
     */
    @Override
    public void onActivityStarted(Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, "1012e6d4bb1f0b48ae6945fa45a964c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, "1012e6d4bb1f0b48ae6945fa45a964c0");
            return;
        }
        // The <= 0 test also treats a negative count as zero. Example: count 0, A starts, so
        // foreground becomes true, onForeground is sent once and the count becomes 1; B then
        // starts with count 1, so no event is sent and the count becomes 2.
        if (this.activityCount <= 0) {
            this.activityCount = 0;
            this.foreground = true;
            // Listeners run in registration order; adding or removing a listener from inside
            // onForeground changes the ArrayList under this for-each iterator, which makes it
            // throw ConcurrentModificationException.
            for (AppLifecycleListener appLifecycleListener : this.foregroundListeners) {
                appLifecycleListener.onForeground();
            }
        }
        this.activityCount++;
        for (ActivityLifecycleCallbacks callback : this.activityCallbacks) {
            callback.onActivityStarted(activity);
        }
    }

    /**
     * Called when the Activity has been resumed.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, "745a65a2956d5b894b0b40868951935c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, "745a65a2956d5b894b0b40868951935c");
            return;
        }
        // Resume, pause and save-state events change no tracker state and are only forwarded.
        for (ActivityLifecycleCallbacks callback : this.activityCallbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, "b37874bbda0109f21bc9a1aab4c30ed5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, "b37874bbda0109f21bc9a1aab4c30ed5");
            return;
        }
        for (ActivityLifecycleCallbacks callback : this.activityCallbacks) {
            callback.onActivityPaused(activity);
        }
    }

    /**
     * Called when the Activity has been stopped.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, "90d56fa40fbc31f6dbf54bc9413d85d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, "90d56fa40fbc31f6dbf54bc9413d85d1");
            return;
        }
        // Decrement first, then test. Example: count 2, B stops, giving 1 and no event; A stops,
        // giving 0, so foreground turns false and onBackground is sent. A stop with no matching
        // start (0 becomes -1) also sends onBackground, and the count is clamped back to 0.
        this.activityCount--;
        if (this.activityCount <= 0) {
            this.foreground = false;
            this.activityCount = 0;
            for (AppLifecycleListener appLifecycleListener : this.foregroundListeners) {
                appLifecycleListener.onBackground();
            }
        }
        for (ActivityLifecycleCallbacks callback : this.activityCallbacks) {
            callback.onActivityStopped(activity);
        }
    }

    /**
     * Called when the Activity saves instance state.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{activity, outState}, this, quickRedirect, false, "dac11d2cb751bde6615f5e4356c2216e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, outState}, this, quickRedirect, false, "dac11d2cb751bde6615f5e4356c2216e");
            return;
        }
        for (ActivityLifecycleCallbacks callback : this.activityCallbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    /**
     * Called when the Activity has been destroyed.
     * 同时移除已回收的及当前被销毁的Activity引用
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, "08194c96319446b392f8fac136396164", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, "08194c96319446b392f8fac136396164");
            return;
        }
        // Walks the whole list and removes entries through the iterator, which is what allows
        // deletion during the walk; it drops the destroyed Activity, matched by identity, and any
        // entry whose Activity has already been collected, including ones in the middle that
        // getTopActivity never reaches.
        Iterator<WeakReference<Activity>> it = activityRefs.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> reference = it.next();
            Activity ref = reference != null ? reference.get() : null;
            if (ref == null || ref == activity) {
                it.remove();
            }
        }
        // Forwarded after the reference is removed, so a callback that calls getTopActivity here
        // no longer gets the destroyed Activity.
        for (ActivityLifecycleCallbacks callback : this.activityCallbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
