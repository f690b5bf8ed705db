/*
 * Turns per-activity start and stop calls into app-level foreground and background events. A
 * shared singleton counts started activities. Only the first start (count 0 to 1) and the last
 * stop (count back to 0) post a task to a background looper thread. That task calls onStart or
 * onStop on every registered ActivityListener, passing the activity that caused the change.
 * Listeners live in a copy-on-write set, so they can be added or removed from any thread while a
 * dispatch is iterating.
 */
package com.meituan.android.base.analyse;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Set<ActivityListener> listeners;
    private HandlerThread thread;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built
     * dispatcher to other threads.
     */
    private static volatile ActivityDispatcher instance;

    /**
     * Static accessor that the posted runnables use to reach the listener set of the enclosing
     * dispatcher.
     */
    public static Set getListeners(ActivityDispatcher dispatcher) {
        return dispatcher.listeners;
    }

    public ActivityDispatcher() {
        // When PatchProxy reports a redirect for this member, accessDispatch runs in its place and
        // the body below is skipped; the same guard recurs throughout these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed579368591109d92d26569a3e0bea25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed579368591109d92d26569a3e0bea25");
            return;
        }
        // Copy-on-write set: iteration works on a snapshot, duplicate adds are dropped, and a
        // listener removed mid-dispatch may still receive the event already in progress.
        listeners = new CopyOnWriteArraySet<>();
        // start() must come before getLooper(); on an unstarted thread getLooper returns null, and
        // building the Handler from it would throw.
        thread = new HandlerThread("analyse", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ActivityDispatcher getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4ee55503cbce74232b590b75117b78f9", 4611686018427387904L)) {
            return (ActivityDispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4ee55503cbce74232b590b75117b78f9");
        }
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (ActivityDispatcher.class) {
                if (instance == null) {
                    instance = new ActivityDispatcher();
                }
            }
        }
        return instance;
    }

    public void addListener(ActivityListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "de014e5bc1293a70e455d562d0ebdd5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "de014e5bc1293a70e455d562d0ebdd5a");
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(ActivityListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "0db9c6a2e2fc7d0e999ecb339681d3b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "0db9c6a2e2fc7d0e999ecb339681d3b0");
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Started minus stopped activities. Example: A starts (0→1, onStart posted), B starts (1→2), A
     * stops (2→1), B stops (1→0, onStop posted with B). Each stop is expected to pair with an
     * earlier start; an unmatched stop drives the count below zero, and the next start then posts
     * nothing.
     */
    private int activityCount;
    /**
     * Bound to the looper of the "analyse" thread, so listener callbacks run there rather than on
     * the caller's thread.
     */
    private Handler handler;

    public void onActivityStarted(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "616464333642d1120a75e211cf1e649c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "616464333642d1120a75e211cf1e649c");
            return;
        }
        // Checked before the increment so that only the move from zero started activities fires
        // onStart.
        if (activityCount == 0) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e113ad24ab1e122bdc35f6a94c3685ea", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e113ad24ab1e122bdc35f6a94c3685ea");
                        return;
                    }
                    for (ActivityListener listener : (Set<ActivityListener>) getListeners(ActivityDispatcher.this)) {
                        listener.onStart(activity);
                    }
                }
            });
        }
        activityCount++;
    }

    public void onActivityStopped(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "d139ea22c3343c615cf0b263409b353f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "d139ea22c3343c615cf0b263409b353f");
            return;
        }
        // Decremented first so that the event fires when this stop leaves no started activities.
        activityCount--;
        if (activityCount == 0) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da23e5c1aa5964b50c00db9e2077a2a3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da23e5c1aa5964b50c00db9e2077a2a3");
                        return;
                    }
                    for (ActivityListener listener : (Set<ActivityListener>) getListeners(ActivityDispatcher.this)) {
                        listener.onStop(activity);
                    }
                }
            });
        }
    }
}
