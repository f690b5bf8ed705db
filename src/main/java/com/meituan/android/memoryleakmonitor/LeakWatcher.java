/*
 * Decides whether an object outlives its expected life by watching it through a weak reference
 * tied to a shared ReferenceQueue. watch files a random key in leakKeys, wraps the object with
 * that key and hands a check to TaskRunner's scheduler. verifyLeak then forces the configured
 * number of collections and drains the queue so that keys of collected objects leave leakKeys; it
 * reports through LeakCallback when the key is still there. leakKeys and referenceQueue are the
 * only state, shared by watch on the caller's thread and the checks on the scheduler.
 */
package com.meituan.android.memoryleakmonitor;

import android.os.SystemClock;

import com.meituan.android.memoryleakmonitor.analyzer.KeyedWeakReference;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.ReferenceQueue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class LeakWatcher {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared instance; the constructor is public, so any other instance keeps its own keys and
     * queue and never sees this one's references.
     */
    private static final LeakWatcher INSTANCE = new LeakWatcher();
    private Set<String> leakKeys;
    private ReferenceQueue<Object> referenceQueue;

    /**
     * Called on the scheduler thread that ran the check, once per watch call whose object was
     * still reachable.
     */
    interface LeakCallback {
        void onLeak(LeakInfo info);
    }

    public LeakWatcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f78fa8d839b9291b9ee6f486498dada2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f78fa8d839b9291b9ee6f486498dada2");
            return;
        }
        this.leakKeys = new CopyOnWriteArraySet();
        this.referenceQueue = new ReferenceQueue<>();
    }

    public static LeakWatcher getInstance() {
        return INSTANCE;
    }

    public void watch(Object obj, final LeakCallback callback) {
        Object[] objArr = {obj, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "114728d80570c3d2be1a586970bcd3a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "114728d80570c3d2be1a586970bcd3a1");
            return;
        }
        // A fresh key per call, so watching the same object twice tracks two separate entries.
        String uuid = UUID.randomUUID().toString();
        this.leakKeys.add(uuid);
        // The key goes into leakKeys before the reference exists, so a drain never meets a queued
        // key that is missing from the set; obj must be non-null because getClass is called on it.
        final KeyedWeakReference keyedWeakReference = new KeyedWeakReference(obj, uuid, obj.getClass().getName(), SystemClock.uptimeMillis(), this.referenceQueue);
        // The check runs as soon as the scheduler gets to it; delayMs from the config is not
        // applied here.
        scheduleCheck(keyedWeakReference, callback);
    }

    private void scheduleCheck(final KeyedWeakReference keyedWeakReference, final LeakCallback leakCallback) {
        Object[] objArr = {keyedWeakReference, leakCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "64305500eff31abcdd2d59ff87c30d0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "64305500eff31abcdd2d59ff87c30d0f");
        } else {
            TaskRunner.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "f02f9bc8dc9b413ec00ef75b55e84c5e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "f02f9bc8dc9b413ec00ef75b55e84c5e");
                    } else {
                        LeakWatcher.this.verifyLeak(keyedWeakReference, leakCallback);
                    }
                }
            });
        }
    }

    private void verifyLeak(KeyedWeakReference keyedWeakReference, LeakCallback leakCallback) {
        Object[] objArr = {keyedWeakReference, leakCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0e6eaa2580939e1d528a535a319d2a5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0e6eaa2580939e1d528a535a319d2a5e");
            return;
        }
        // Nothing has polled the queue for this object yet, so this is only true if an earlier
        // check's drain already removed the key.
        if (isGone(keyedWeakReference)) {
            MonitorLog.logInfo("LeakWatcher reference gone");
            return;
        }

        int gcTimes = MemoryLeakMonitor.getInstance().getConfig().gcCount;
        // Zero or negative counts mean no collection at all, only the pause below; with gcCount 3,
        // three rounds of about 100 ms each run first.
        if (gcTimes <= 0) {
            gcTimes = 0;
        }
        for (int i = 0; i < gcTimes; i++) {
            triggerGc();
        }

        try {
            // Gives references cleared by the last collection time to reach the queue before it is
            // drained.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        cleanQueue();
        if (isGone(keyedWeakReference)) {
            MonitorLog.logInfo("LeakWatcher reference gone");
        } else {
            MonitorLog.logInfo("LeakWatcher reference " + keyedWeakReference.getDescription() + " leak");
            // The key stays in leakKeys after a report; if the object is collected later, a future
            // drain removes it.
            leakCallback.onLeak(new LeakInfo(keyedWeakReference.getKey(), keyedWeakReference.getDescription(), ""));
        }
    }

    /**
     * Runtime.gc is only a request, so the 100 ms pause and the finalizer run give the collector a
     * chance to clear weakly held objects before the next step.
     */
    private void triggerGc() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "60b1cca14f6cab38900194ca59dae863", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "60b1cca14f6cab38900194ca59dae863");
            return;
        }
        Runtime.getRuntime().gc();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        System.runFinalization();
        MonitorLog.logInfo("LeakWatcher runGc success");
    }

    private boolean isGone(KeyedWeakReference keyedWeakReference) {
        Object[] objArr = {keyedWeakReference};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e9c1ff0c8e61e2b9fea6cfac8cf2ec5d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e9c1ff0c8e61e2b9fea6cfac8cf2ec5d")).booleanValue();
        }
        // Gone means the key has left leakKeys, which only cleanQueue does.
        return !this.leakKeys.contains(keyedWeakReference.getKey());
    }

    private void cleanQueue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4dabcaf4b880122495b33e6347dbd2a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4dabcaf4b880122495b33e6347dbd2a6");
            return;
        }
        while (true) {
            // poll does not block, so the loop ends as soon as the queue is empty; every queued
            // reference was created by watch, so the cast holds.
            KeyedWeakReference keyedWeakReference = (KeyedWeakReference) this.referenceQueue.poll();
            if (keyedWeakReference != null) {
                this.leakKeys.remove(keyedWeakReference.getKey());
            } else {
                return;
            }
        }
    }
}
